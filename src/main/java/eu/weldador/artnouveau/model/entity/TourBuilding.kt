package eu.weldador.artnouveau.model.entity

import androidx.room.Entity

/**
 * The key is the tour and building pair, so a tour holds one row for each of its buildings.
 */
@Entity(primaryKeys = ["tour_id", "building_id"])
data class TourBuilding(
    var tour_id: Int = 1,
    var building_id: Int = 1,
    var ordering: Int? = 1
)
