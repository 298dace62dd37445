/*
 * Describes a language with nullable name, code and flag text fields.
 */
package eu.weldador.artnouveau.model.entity

data class Language(
    var id: Int = 1,
    var lang: String? = "",
    var code: String? = "",
    var flag: String? = "",
)
