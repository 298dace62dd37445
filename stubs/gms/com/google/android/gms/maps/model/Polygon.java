// Stand-in for com.google.android.gms.maps.model.Polygon (Google Maps SDK): the outline a GeoJSON layer drew.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    public final List<LatLng> points;
    public final int strokeColor;
    public final float strokeWidth;
    public final int fillColor;

    public Polygon(List<LatLng> points, int strokeColor, float strokeWidth, int fillColor) {
        this.points = points;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
    }
}
