// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK): a line a GeoJSON layer drew.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    public final List<LatLng> points;
    public final int color;
    public final float width;

    public Polyline(List<LatLng> points, int color, float width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
