/*
 * Describes a point of interest with city, gallery and contact fields.
 */
package eu.weldador.artnouveau.model.entity

/**
 * Name, description, address, hours and image are Ints, while the coordinates stay Strings.
 */
data class Poi (
    var id: Int = 1,
    var type: String? = "",
    var cityId: Int? = 1,
    var name: Int? = 1,
    var description: Int? = 1,
    var address: Int? = 1,
    var openHours: Int? = 1,
    var latitude: String? = "",
    var longitude: String? = "",
    var featuredImage: Int? = 1,
    var galleryId: Int? = 1,
    var phone: String? = "",
    var web: String? = ""
)
