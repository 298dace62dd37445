/*
 * Serializable body for the update_resources POST, holding one update_time string.
 */
package eu.weldador.artnouveau.model.request

import java.io.Serializable

class ResourceUpdateRequest(
        var update_time: String): Serializable
