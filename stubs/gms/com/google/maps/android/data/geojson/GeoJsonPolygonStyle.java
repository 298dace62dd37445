// Stand-in for com.google.maps.android.data.geojson.GeoJsonPolygonStyle (android-maps-utils).
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Style;

public class GeoJsonPolygonStyle extends Style {
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10;
    private int fillColor;
    /**
     * Z-index and geodesic go unused by the stub layer; the library applies them.
     */
    private float zIndex;
    private boolean geodesic;

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }
}
