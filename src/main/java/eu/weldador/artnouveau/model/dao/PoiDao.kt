/*
 * Reads a city's points of interest with their text fields translated into the requested language,
 * streamed as a Room Flowable.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import eu.weldador.artnouveau.model.entity.Poi
import eu.weldador.artnouveau.model.entity.PoiData
import io.reactivex.Flowable

@Dao
abstract class PoiDao: BaseDao<Poi> {
    /**
     * Name, address, opening and description each hold a resource id resolved in the table named
     * by POIS_TABLE for languageId. LEFT JOIN leaves an untranslated field null but keeps the
     * point. There is no ORDER BY, so row order is not defined.
     */
    @Query("SELECT pois.id, pois.gallery, pois.latitude, " +
            "pois.longitude, pois.url, poi_name.value AS name, " +
            "poi_address.value AS address, poi_opening.value " +
            "AS opening, poi_desc.value AS description FROM " +
            "pois LEFT JOIN '$POIS_TABLE' AS poi_name ON " +
            "pois.name = poi_name.resId AND poi_name.langId = :languageId LEFT JOIN " +
            "'$POIS_TABLE' AS poi_address ON pois.address = poi_address.resId " +
            "AND poi_address.langId = :languageId LEFT JOIN '$POIS_TABLE' AS poi_opening ON pois.opening = poi_opening.resId " +
            "AND poi_opening.langId = :languageId " +
            "LEFT JOIN '$POIS_TABLE' AS poi_desc " +
            "ON pois.description = poi_desc.resId AND poi_desc.langId = :languageId WHERE cityId = :cityId")
    abstract fun getAllPoisForCity(languageId: Int, cityId: Int): Flowable<List<PoiData>>
}
