/*
 * Lists the localized resources that belong to one gallery, streamed as a Room Flowable.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.Gallery
import eu.weldador.artnouveau.model.entity.ResourceData
import io.reactivex.Flowable

@Dao
abstract class GalleryDao: BaseDao<Gallery> {
    /**
     * Resources are reached through gallery_item, whose resourceId matches resources.resId. The
     * localized main URL comes from the RESOURCES_TABLE row whose resId equals resources.id in
     * languageId. All joins are inner, so an item without a localized row is left out.
     */
    @Transaction
    @Query("SELECT resources.id, resources.resId, $RESOURCES_TABLE.resLangId AS langId, " +
            "$RESOURCES_TABLE.resurl AS mainUrl, resources.thumburl, resources.resx2, resources.resx3, resources.type FROM galleries " +
            "JOIN '$GALLERIES_TABLE' ON galleries.resId = :galleryId AND galleries.langId = :languageId " +
            "JOIN gallery_item ON galleries.resId = gallery_item.gallId " +
            "JOIN resources ON resources.resId = gallery_item.resourceId " +
            "JOIN '$RESOURCES_TABLE' ON $RESOURCES_TABLE.resId = resources.id AND $RESOURCES_TABLE.resLangId = :languageId")
    abstract fun getGalleryResources(languageId: Int, galleryId: Int): Flowable<List<ResourceData>>
}
