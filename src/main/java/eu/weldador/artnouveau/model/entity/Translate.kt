/*
 * Room table row pairing a text id and a language with one text string.
 */
package eu.weldador.artnouveau.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Translate(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 1,
    var textId: Int? = 1,
    var text: String? = "",
    var lang: Int? = 1
)
