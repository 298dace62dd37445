// Stand-in for com.google.maps.android.data.geojson.GeoJsonLineStringStyle (android-maps-utils).
package com.google.maps.android.data.geojson;

import com.google.maps.android.data.Style;

public class GeoJsonLineStringStyle extends Style {
    private int color = 0xff000000;
    private float width = 10;
    /**
     * Geodesic, z-index and clickable go unused by the stub layer; the library applies them.
     */
    private boolean geodesic;
    private float zIndex;
    private boolean clickable;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
}
