/*
 * Serializable media resource whose descriptionText is a String and isGalleryImage a Boolean
 * defaulting to true.
 */
package eu.weldador.artnouveau.model.entity

import java.io.Serializable

data class ResourceData(
    var id: Int = 0,
    var type: String? = "",
    var url: String? = "",
    var descriptionText: String? = "",
    var version: String? = "",
    var isGalleryImage: Boolean = true
) : Serializable {
    companion object {
        /**
         * The companion's constants name the two type strings, for images and videos.
         */
        const val imageType = "image"
        const val videoType = "video"
    }
}
