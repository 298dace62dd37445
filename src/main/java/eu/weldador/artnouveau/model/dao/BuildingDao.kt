/*
 * Reads localized building records for a city, optionally narrowed to one tour, as Room Flowables
 * that emit again when the queried tables change. Each building row stores integer resource ids
 * for its text fields. Both queries resolve them by joining the table named by BUILDINGS_TABLE
 * once per field, on resId and the requested langId. The two queries share their select list and
 * joins and differ only in the tour filter, so a change to one usually belongs in both.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.Building
import eu.weldador.artnouveau.model.entity.BuildingData
import io.reactivex.Flowable

@Dao
abstract class BuildingDao: BaseDao<Building> {
    /**
     * LEFT JOINs keep a building even when a field has no text in the requested language; that
     * column is then null rather than the row disappearing. Example: with languageId 2, a building
     * whose name column is 10 takes its name from the row with resId 10 and langId 2, or gets null
     * if no such row exists. The featured image URL comes from resurl in the RESOURCES_TABLE row
     * matched on resLangId. Sorting is on buildings.name, the stored resource id, so order follows
     * ids, not the translated text.
     */
    @Transaction
    @Query("SELECT buildings.id, buildings.qr, buildings.videoFile, buildings.videoThumb, bld_name.value AS name, " +
            "bld_desc.value AS description, buildings.latitude, buildings.longitude, buildings.galleryId, bld_feat.resurl " +
            "AS featuredImage, buildings.buildDate, bld_style.value AS style, bld_desi.value AS designers, " +
            "bld_client.value AS client, bld_class.value AS classification, bld_addres.value AS address FROM " +
            "buildings LEFT JOIN '$BUILDINGS_TABLE' AS bld_name ON buildings.name = bld_name.resId AND bld_name.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_desc ON buildings.description = bld_desc.resId AND bld_desc.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_addres ON buildings.address = bld_addres.resId AND bld_addres.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_class ON buildings.classification = bld_class.resId AND bld_class.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_client ON buildings.client = bld_client.resId AND bld_client.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_desi ON buildings.designers = bld_desi.resId AND bld_desi.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_style ON buildings.style = bld_style.resId AND bld_style.langId = :languageId " +
            "LEFT JOIN '$GALLERIES_TABLE' AS bld_gall ON buildings.galleryId = bld_gall.resId AND bld_gall.langId = :languageId " +
            "LEFT JOIN '$RESOURCES_TABLE' AS bld_feat ON buildings.featuredImage = bld_feat.resId AND bld_feat.resLangId = :languageId " +
            "WHERE cityId = :cityId ORDER BY buildings.name")
    abstract fun getAllBuildingForCity(languageId: Int, cityId: Int): Flowable<List<BuildingData>>

    /**
     * Uses the same projection and joins as getAllBuildingForCity, plus a filter that keeps only
     * building ids linked to tourId in buildings_to_tours. The link table is read through an IN
     * subquery rather than a join, so a building linked to the tour more than once still appears
     * only once. An unknown tourId gives an empty list.
     */
    @Transaction
    @Query("SELECT buildings.id, buildings.qr, buildings.videoFile, buildings.videoThumb, bld_name.value AS name, " +
            "bld_desc.value AS description, buildings.latitude, buildings.longitude, buildings.galleryId, bld_feat.resurl " +
            "AS featuredImage, buildings.buildDate, bld_style.value AS style, bld_desi.value AS designers, " +
            "bld_client.value AS client, bld_class.value AS classification, bld_addres.value AS address FROM " +
            "buildings LEFT JOIN '$BUILDINGS_TABLE' AS bld_name ON buildings.name = bld_name.resId AND bld_name.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_desc ON buildings.description = bld_desc.resId AND bld_desc.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_addres ON buildings.address = bld_addres.resId AND bld_addres.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_class ON buildings.classification = bld_class.resId AND bld_class.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_client ON buildings.client = bld_client.resId AND bld_client.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_desi ON buildings.designers = bld_desi.resId AND bld_desi.langId = :languageId " +
            "LEFT JOIN '$BUILDINGS_TABLE' AS bld_style ON buildings.style = bld_style.resId AND bld_style.langId = :languageId " +
            "LEFT JOIN '$GALLERIES_TABLE' AS bld_gall ON buildings.galleryId = bld_gall.resId AND bld_gall.langId = :languageId " +
            "LEFT JOIN '$RESOURCES_TABLE' AS bld_feat ON buildings.featuredImage = bld_feat.resId AND bld_feat.resLangId = :languageId " +
            "WHERE cityId == :cityId AND buildings.id IN (" +
            "SELECT buildId FROM buildings_to_tours WHERE tourId == :tourId) ORDER BY buildings.name")
    abstract fun getAllBuildingForCityAndTour(languageId: Int, cityId: Int, tourId: Int): Flowable<List<BuildingData>>
}
