/*
 * Describes one gallery by its id, name and resource list.
 */
package eu.weldador.artnouveau.model.entity

import java.io.Serializable

/**
 * Implements Serializable, and the resources list may hold null entries.
 */
data class GalleryData(
    var galleryId: Int = 0,
    var name: String = "",
    var resources: List<ResourceData?> = emptyList(),
    var initialResourceIndex: Int = 0
) : Serializable  {
    companion object {
        const val KEY = "GalleryData"
    }
}
