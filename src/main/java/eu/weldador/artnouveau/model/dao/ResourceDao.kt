/*
 * Reads resources paired with their language-specific main URL, either for all resources, for one
 * resource id or for a list of ids, each streamed as a Room Flowable.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.Resource
import eu.weldador.artnouveau.model.entity.ResourceData
import io.reactivex.Flowable

@Dao
abstract class ResourceDao : BaseDao<Resource> {
    /**
     * The localized row is matched on resources.id, the row key, while resources.resId is the id
     * the queries below filter on. The inner join drops any resource with no RESOURCES_TABLE row
     * in languageId.
     */
    @Transaction
    @Query("SELECT resources.id, resources.resId, $RESOURCES_TABLE.resLangId AS langId, " +
            "$RESOURCES_TABLE.resurl AS mainUrl, resources.thumburl, resources.resx2, " +
            "resources.resx3, resources.type FROM resources JOIN '$RESOURCES_TABLE' ON " +
            "$RESOURCES_TABLE.resId = resources.id AND $RESOURCES_TABLE.resLangId = :languageId")
    abstract fun getAllResourcesData(languageId: Int): Flowable<List<ResourceData>>

    /**
     * Takes resourceId before languageId, the reverse of the parameter order used elsewhere.
     * Returns an empty list when nothing matches in that language.
     */
    @Transaction
    @Query("SELECT resources.id, resources.resId, $RESOURCES_TABLE.resLangId AS langId, " +
            "$RESOURCES_TABLE.resurl AS mainUrl, resources.thumburl, resources.resx2, " +
            "resources.resx3, resources.type FROM resources JOIN '$RESOURCES_TABLE' ON " +
            "$RESOURCES_TABLE.resId = resources.id AND $RESOURCES_TABLE.resLangId = :languageId " +
            "WHERE resources.resId = :resourceId")
    abstract fun getResourceDataById(resourceId: Int, languageId: Int): Flowable<List<ResourceData>>

    /**
     * Room expands resourceIds into one bound placeholder per element; an empty list matches
     * nothing and emits an empty list.
     */
    @Transaction
    @Query("SELECT resources.id, resources.resId, $RESOURCES_TABLE.resLangId AS langId, " +
            "$RESOURCES_TABLE.resurl AS mainUrl, resources.thumburl, resources.resx2, " +
            "resources.resx3, resources.type FROM resources JOIN '$RESOURCES_TABLE' ON " +
            "$RESOURCES_TABLE.resId = resources.id AND $RESOURCES_TABLE.resLangId = :languageId " +
            "WHERE resources.resId IN (:resourceIds)")
    abstract fun getResourcesDataByIds(resourceIds: List<Int>, languageId: Int): Flowable<List<ResourceData>>
}
