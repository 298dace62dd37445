/*
 * Serializable tour with text, image URL and times as strings, plus its buildings.
 */
package eu.weldador.artnouveau.model.entity

import java.io.Serializable

class TourData(
    var id: Int = 0,
    var title: String? = "",
    var description: String? = "",
    var featuredImageUrl: String? = "",
    var galleryId: Int? = 0,
    var cityId: Int? = 1,
    var geoJson: String? = "",
    var journeyTime: String? = "",
    var distance: String? = ""
) : Serializable {
    /**
     * Outside the constructor, so each instance starts with an empty list.
     */
    var buildings: MutableList<BuildingData> = ArrayList()

    companion object {
        const val KEY = "TourData"
    }
}
