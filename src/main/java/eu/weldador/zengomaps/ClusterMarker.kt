/*
 * Holds one point for map clustering: a fixed latitude and longitude, an optional title and
 * snippet, and an index that defaults to -1.
 */
package eu.weldador.zengomaps

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class ClusterMarker(
    private val lat: Double,
    private val lng: Double,
    private var title: String? = null,
    private var snippet: String? = null,
    val index: Int = -1
) : ClusterItem {

    /**
     * Builds a new LatLng from the stored coordinates on every call.
     */
    override fun getPosition(): LatLng {
        return LatLng(lat, lng)
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSnippet(): String? {
        return snippet
    }

}
