/*
 * Unlike ResourceData, this is not Serializable; description and isGalleryImage are Ints
 * defaulting to 1.
 */
package eu.weldador.artnouveau.model.entity

data class Resource(
    var id: Int = 1,
    var type: String? = "",
    var url: String? = "",
    var description: Int? = 1,
    var version: String? = "",
    var isGalleryImage: Int? = 1)
