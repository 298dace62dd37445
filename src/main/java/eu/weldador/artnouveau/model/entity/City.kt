package eu.weldador.artnouveau.model.entity

/**
 * Representation of City model.
 *
 * id
 * name
 * shortDescription
 * image
 */

data class City(
    var id: Int = 1,
    var name: Int? = 1,
    var shortDescription: Int? = 1,
    var image: Int? = 1
)
