package eu.weldador.artnouveau.model.entity

import java.io.Serializable

/**
 * representation of BuildingData
 *
 * id	id of building
 * cityId - city id
 * tourId - tour id
 * ordering
 * name	name of building
 * description
 * latitude
 * longitude
 * buildDate
 * style
 * designers
 * client
 * classification
 * address
 * galleryId
 * featuredImageUrl
 * qr
 * videoFile
 * videoThumb
 */

data class BuildingData(
    var id: Int = 0,
    var cityId: Int = 0,
    var tourId: Int = 0,
    var ordering: Int = 0,
    var name: String? = "",
    var description: String? = "",
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var buildDate: String? = "",
    var style: String? = "",
    var designers: String? = "",
    var client: String? = "",
    var classification: String? = "",
    var address: String? = "",
    var galleryId: Int = 0,
    var featuredImageUrl: String? = "",
    var qr: String? = "",
    var videoFile: String? = "",
    var videoThumb: String? = ""

) : Serializable
