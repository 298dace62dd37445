package eu.weldador.artnouveau.model.entity

import java.io.Serializable

/**
 * representation of CityData
 *
 * id	id of city
 * name	name of city
 * shortDescription - description of city
 * imageUrl - city image
 * tours - list of tours see TourData
 * buildings - list of buildings see BuildingData
 * pois - list of points of interest see PoiData
 */

data class CityData(
    val id: Int = 0,
    val name: String ="",
    val shortDescription: String = "",
    val imageUrl: String? = ""
) : Serializable {

    /**
     * Declared in the class body, so tours, buildings and pois are left out of the generated
     * equals, hashCode, toString and copy; two cities with different lists compare equal.
     */
    var tours: List<TourData> = emptyList()
    var buildings: List<BuildingData> = emptyList()
    var pois: List<PoiData> = emptyList()

    companion object {
        const val KEY = "CityData"
    }
}
