// Stand-in for com.google.maps.android.data.geojson.GeoJsonLayer (android-maps-utils): puts the Points (as
// markers), LineStrings and Polygons (outer ring) of a GeoJSON object, also inside a Feature or FeatureCollection,
// on the map in the layer's default styles.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoJsonLayer {
    private final GoogleMap map;
    private final JSONObject geoJson;
    private final GeoJsonPointStyle defaultPointStyle = new GeoJsonPointStyle();
    private final GeoJsonLineStringStyle defaultLineStringStyle = new GeoJsonLineStringStyle();
    private final GeoJsonPolygonStyle defaultPolygonStyle = new GeoJsonPolygonStyle();

    public GeoJsonLayer(GoogleMap map, JSONObject geoJsonFile) {
        this.map = map;
        geoJson = geoJsonFile;
    }

    public GeoJsonPointStyle getDefaultPointStyle() { return defaultPointStyle; }
    public GeoJsonLineStringStyle getDefaultLineStringStyle() { return defaultLineStringStyle; }
    public GeoJsonPolygonStyle getDefaultPolygonStyle() { return defaultPolygonStyle; }

    /**
     * Bad or missing GeoJSON keys throw here and stop the rest of the layer; the library's parser
     * logs them and skips.
     */
    public void addLayerToMap() throws JSONException {
        add(geoJson);
    }

    private void add(JSONObject object) throws JSONException {
        // MultiPoint, MultiLineString, MultiPolygon and GeometryCollection draw nothing here,
        // though the library draws them.
        String type = object.getString("type");
        if (type.equals("FeatureCollection")) {
            JSONArray features = object.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) add(features.getJSONObject(i));
        } else if (type.equals("Feature")) {
            if (!object.isNull("geometry")) add(object.getJSONObject("geometry"));
        } else if (type.equals("Point")) {
            GeoJsonPointStyle style = defaultPointStyle;
            map.addMarker(new MarkerOptions().position(toLatLng(object.getJSONArray("coordinates")))
                    .icon(style.getIcon()).anchor(style.getAnchorU(), style.getAnchorV()));
        } else if (type.equals("LineString")) {
            map.polylines.add(new Polyline(toLatLngs(object.getJSONArray("coordinates")),
                    defaultLineStringStyle.getColor(), defaultLineStringStyle.getWidth()));
        } else if (type.equals("Polygon")) {
            GeoJsonPolygonStyle style = defaultPolygonStyle;
            // Only ring 0 is drawn, so holes are lost; the library cuts inner rings out as holes.
            map.polygons.add(new Polygon(toLatLngs(object.getJSONArray("coordinates").getJSONArray(0)),
                    style.getStrokeColor(), style.getStrokeWidth(), style.getFillColor()));
        }
    }

    // GeoJSON positions are [longitude, latitude].
    private static LatLng toLatLng(JSONArray position) throws JSONException {
        return new LatLng(position.getDouble(1), position.getDouble(0));
    }

    private static List<LatLng> toLatLngs(JSONArray positions) throws JSONException {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) points.add(toLatLng(positions.getJSONArray(i)));
        return points;
    }
}
