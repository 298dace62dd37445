/*
 * Serializable body for the update_database POST, holding one version string.
 */
package eu.weldador.artnouveau.model.request

import java.io.Serializable

class DatabaseUpdateRequest(
        var version: String): Serializable
