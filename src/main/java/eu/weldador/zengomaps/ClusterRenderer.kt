/*
 * Customises how the clustering library draws markers on weldadorMap.map. Single items can use
 * views supplied by the caller, with a separate view for the item whose index matches the map's
 * active marker index. Clusters can use an inflated layout resource. Each hook falls back to
 * DefaultClusterRenderer's own drawing when its views or layout are missing, and anchors are set
 * only together with a custom icon.
 */
package eu.weldador.zengomaps

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

/**
 * A clusterLayout of -1 means no layout resource. Both anchors default to the icon centre, and a
 * null anchor leaves the marker's anchor unchanged.
 */
class ClusterRenderer(
    private val context: Context,
    private val weldadorMap: WeldadorMap,
    clusterManager: ClusterManager<ClusterMarker>,
    private val clusterItemView: View? = null,
    private val activeClusterItemView: View? = null,
    private val clusterItemAnchor: Pair<Float,Float>? = Pair(0.5f,0.5f),
    private val clusterLayout: Int = -1,
    private val clusterAnchor: Pair<Float,Float>? = Pair(0.5f,0.5f)
) : DefaultClusterRenderer<ClusterMarker>(context, weldadorMap.map, clusterManager) {

    /**
     * The library calls this before an item's marker is created, so weldadorMap.activeMarkerIndex
     * is read only at that moment and a later change shows only on markers rendered after it.
     */
    override fun onBeforeClusterItemRendered(clusterMarker: ClusterMarker, markerOptions: MarkerOptions) {
        // A custom item icon is used only when both views are given; if either is null, the item
        // gets the library's default marker.
        if (clusterItemView != null && activeClusterItemView != null) {
            // The item whose index equals weldadorMap.activeMarkerIndex gets the active view, every
            // other item the normal one.
            markerOptions.icon(
                if (clusterMarker.index == weldadorMap.activeMarkerIndex)
                    MarkerHelper().getMarkerView(
                        activeClusterItemView
                    )
                else
                    MarkerHelper().getMarkerView(
                        clusterItemView
                    )
            )
            if (clusterItemAnchor != null) {
                markerOptions.anchor(clusterItemAnchor.first,clusterItemAnchor.second)
            }
        } else {
            super.onBeforeClusterItemRendered(clusterMarker, markerOptions)
        }
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ClusterMarker>, markerOptions: MarkerOptions) {
        // With the default of -1, clusters keep the library's standard icon.
        if (clusterLayout == -1) {
            super.onBeforeClusterRendered(cluster, markerOptions)
        } else {
            val iconGenerator = IconGenerator(context)
            // Clearing the background leaves only the inflated layout in the bitmap, without
            // IconGenerator's default bubble.
            iconGenerator.setBackground(null)
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            iconGenerator.setContentView(layoutInflater.inflate(clusterLayout, null,false))
            iconGenerator.makeIcon(cluster.size.toString())

            val bmp: Bitmap = iconGenerator.makeIcon()

            // The bitmap is wrapped because MarkerOptions.icon accepts only a BitmapDescriptor.
            val bmpDescriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp)
            markerOptions.icon(bmpDescriptor)

            if (clusterAnchor != null) {
                markerOptions.anchor(clusterAnchor.first,clusterAnchor.second)
            }
        }
    }

}
