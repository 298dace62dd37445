package eu.weldador.artnouveau.model.entity

/**
 * Representation of Gallery model.
 * id
 * galleryId
 * resourceId
 */

data class Gallery(var id: Int = 1, var galleryId: Int? = 1, var resourceId: Int? = 1) {

}
