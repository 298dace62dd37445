/*
 * Streams every row of the languages table as one list, which Room emits again whenever that table
 * changes.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.Language
import io.reactivex.Flowable

@Dao
abstract class LanguageDao: BaseDao<Language> {
    @Transaction
    @Query("SELECT * FROM languages")
    abstract fun getAllLanguages(): Flowable<List<Language>>

}
