/*
 * Reads a city's tours with translated name and description plus the details of the featured
 * image, streamed as a Room Flowable.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import eu.weldador.artnouveau.model.entity.Tour
import eu.weldador.artnouveau.model.entity.TourData
import io.reactivex.Flowable

@Dao
abstract class TourDao: BaseDao<Tour> {
    /**
     * The alias resources here names the RESOURCES_TABLE join, not the resources table. That image
     * join is fixed to resLangId 2 whatever languageId is, so the gallery* columns do not follow
     * the requested language. When no row matches, those columns are null.
     */
    @Query("SELECT tours.id, tours.gallery, tours.featuredImage, " +
            "resources.resId AS galleryResId, resources.resLangId AS galleryLangId, " +
            "resources.resurl AS galleryMainUrl, resources.thumburl AS galleryThumbUrl, " +
            "resources.resx2 AS galleryResx2, resources.resx3 AS galleryResx3, " +
            "resources.type AS galleryType, tours.time, tours.distance, " +
            "tours_name.value AS name, tours_desc.value AS description FROM " +
            "tours LEFT JOIN '$TOURS_TABLE' AS tours_name ON " +
            "tours.name = tours_name.resId AND tours_name.langId = :languageId LEFT JOIN " +
            "'$TOURS_TABLE' AS tours_desc ON tours.description = tours_desc.resId " +
            "AND tours_desc.langId = :languageId LEFT JOIN " +
            "'$RESOURCES_TABLE' AS resources ON tours.featuredImage = resources.resId AND " +
            "resources.resLangId = 2 WHERE cityId = :cityId")
    abstract fun getAllToursForCity(languageId: Int, cityId: Int): Flowable<List<TourData>>
}
