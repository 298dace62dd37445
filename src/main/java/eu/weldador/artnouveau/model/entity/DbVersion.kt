package eu.weldador.artnouveau.model.entity

/**
 * representation of DbVersion
 *
 * version
 * updated
 */

data class DbVersion(var version: Int = 1, var updated: String? = "") {

}
