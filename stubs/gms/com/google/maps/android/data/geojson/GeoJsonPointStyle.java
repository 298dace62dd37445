// Stand-in for com.google.maps.android.data.geojson.GeoJsonPointStyle (android-maps-utils).
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.maps.android.data.Style;

public class GeoJsonPointStyle extends Style {
    private BitmapDescriptor icon;
    /**
     * Title, snippet, alpha, draggable and flat are kept but never reach the marker in the stub
     * layer; the library applies them.
     */
    private String title;
    private String snippet;
    private float alpha = 1;
    private boolean draggable;
    private boolean flat;
    private float anchorU = 0.5f;
    private float anchorV = 1;

    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }
}
