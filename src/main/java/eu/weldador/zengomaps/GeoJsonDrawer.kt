/*
 * Parses GeoJSON text and adds it to the given GoogleMap as a new layer. It copies selected
 * properties of a style built by the caller onto the layer's default style for points, line
 * strings or polygons. Each call creates its own layer, and nothing here keeps or removes it.
 */
package eu.weldador.zengomaps

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.google.maps.android.data.geojson.GeoJsonPointStyle
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import org.json.JSONObject

class GeoJsonDrawer(private val map: GoogleMap) {

    /**
     * JSONObject throws JSONException when jsonString is not a valid JSON object, before anything
     * reaches the map.
     */
    fun drawPoint(jsonString: String, style: GeoJsonPointStyle) {
        val json = JSONObject(jsonString)
        val layer = GeoJsonLayer(map, json)
        // Only the fields copied below carry over from style; any other settings on it are
        // ignored.
        val pointStyle = layer.defaultPointStyle
        pointStyle.icon = style.icon
        pointStyle.title = style.title
        pointStyle.snippet = style.snippet
        pointStyle.alpha = style.alpha
        pointStyle.isDraggable = style.isDraggable
        pointStyle.isFlat = style.isFlat
        pointStyle.setAnchor(style.anchorU, style.anchorV)
        layer.addLayerToMap()
    }

    /**
     * Applies colour, width, geodesic drawing, z-index and clickability in the same way to the
     * layer's line features.
     */
    fun drawLineString(jsonString: String, style: GeoJsonLineStringStyle) {
        val json = JSONObject(jsonString)
        val layer = GeoJsonLayer(map, json)
        val lineStyle = layer.defaultLineStringStyle
        lineStyle.color = style.color
        lineStyle.width = style.width
        lineStyle.isGeodesic = style.isGeodesic
        lineStyle.zIndex = style.zIndex
        lineStyle.isClickable = style.isClickable
        layer.addLayerToMap()
    }

    /**
     * Stroke, fill, z-index and geodesic settings are copied to the layer's polygons.
     */
    fun drawPolygon(jsonString: String, style: GeoJsonPolygonStyle) {
        val json = JSONObject(jsonString)
        val layer = GeoJsonLayer(map, json)
        val polygonStyle = layer.defaultPolygonStyle
        polygonStyle.strokeColor = style.strokeColor
        polygonStyle.strokeWidth = style.strokeWidth
        polygonStyle.fillColor = style.fillColor
        polygonStyle.zIndex = style.zIndex
        polygonStyle.isGeodesic = style.isGeodesic
        layer.addLayerToMap()
    }

}
