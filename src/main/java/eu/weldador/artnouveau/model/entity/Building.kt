/*
 * Room entity for a building, stored in the table named by BUILDINGS_TABLE and keyed by id. Its
 * Int text fields, such as name, style and address, hold resource ids that BuildingDao resolves
 * into localized text. Coordinates and build date are kept as strings.
 */
package eu.weldador.artnouveau.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import eu.weldador.artnouveau.model.dao.BUILDINGS_TABLE

@Entity(tableName = BUILDINGS_TABLE)
data class Building (
        @PrimaryKey
        var id: Int = 1,
        var cityId: Int? = 1,
        var name: Int? = 1,
        var description: Int? = 1,
        var latitude: String? = "",
        var longitude: String? = "",
        var buildDate: String? = "",
        var style: Int? = 1,
        var designers: Int? = 1,
        var client: Int? = 1,
        var classification: Int? = 1,
        var address: Int? = 1,
        var galleryId: Int? = 1,
        var featuredImage: Int? = 1,
        var qr: String? = "",
        var videoFile: String? = "",
        var videoThumb: String? = "")
