/*
 * Room table row for a tour, keyed by an id the caller sets; title, description and image are kept
 * as integers, not text.
 */
package eu.weldador.artnouveau.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Tour(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 1,
    var title: Int? = 1,
    var description: Int? = 1,
    var featuredImage: Int? = 1,
    var galleryId: Int? = 1,
    var cityId: Int? = 1,
    var geoJson: String? = "",
    var journeyTime: Int? = 1,
    var distance: Int? = 1
)
