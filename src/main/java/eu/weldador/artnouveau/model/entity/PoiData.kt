/*
 * Holds one point of interest as a Serializable data class; every field is nullable and defaulted,
 * so it can be built with no arguments.
 */
package eu.weldador.artnouveau.model.entity

import java.io.Serializable

data class PoiData (
    var id: Int? = 0,
    var type:String? = "",
    var cityId: Int? = 0,
    var name: String? = "",
    var description: String? = "",
    var address: String? = "",
    var openHours: String? = "",
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var featuredImageUrl: String? = "",
    var galleryId: Int? = 0,
    var phone: String? = "",
    var web: String? = ""
) : Serializable {
    companion object {
        /**
         * A single shared constant string, reachable without an instance.
         */
        const val KEY = "PoiData"
    }
}
