package eu.weldador.artnouveau.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key is tour_id alone, so a tour can hold only one row here.
 */
@Entity
data class TourBuilding(
    @PrimaryKey(autoGenerate = false)
    var tour_id: Int = 1,
    var building_id: Int = 1,
    var ordering: Int? = 1
)
