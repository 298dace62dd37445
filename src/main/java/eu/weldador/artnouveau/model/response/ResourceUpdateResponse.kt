/*
 * Serializable reply to the update_resources POST, carrying a list of image strings.
 */
package eu.weldador.artnouveau.model.response

import java.io.Serializable

class ResourceUpdateResponse(
        var images: List<String>): Serializable
