/*
 * Serializable reply to the update_database POST, carrying a single needsUpdate flag.
 */
package eu.weldador.artnouveau.model.response

import java.io.Serializable

class DatabaseUpdateResponse(
        var needsUpdate: Boolean): Serializable
