/*
 * Streams every row of the translate table as one list, which Room emits again whenever that table
 * changes.
 */
package eu.weldador.artnouveau.model.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import eu.weldador.artnouveau.model.entity.Translate
import io.reactivex.Flowable

@Dao
abstract class TranslateDao: BaseDao<Translate> {
    @Transaction
    @Query("SELECT * FROM translate")
    abstract fun getAllTranslates(): Flowable<List<Translate>>
}
