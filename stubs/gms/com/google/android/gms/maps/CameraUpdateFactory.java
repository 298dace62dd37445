// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK). Zoom z shows a world 256 * 2^z dp
// wide (Web Mercator), so a bounds update picks the largest zoom at which the bounds fit the map view.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) { return new CameraPosition(latLng, map.getCameraPosition().zoom); }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) { return new CameraPosition(latLng, zoom); }
        };
    }

    // padding in pixels on each side, inside the map's own padding
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) {
                // A view not yet laid out gives a non-finite zoom here, where the SDK throws
                // IllegalStateException.
                View view = map.fragment.getView();
                float density = view.getResources().getDisplayMetrics().density;
                double width = (view.getWidth() - map.padding[0] - map.padding[2] - 2 * padding) / density;
                double height = (view.getHeight() - map.padding[1] - map.padding[3] - 2 * padding) / density;
                double west = bounds.southwest.longitude, east = bounds.northeast.longitude;
                double lngSpan = (east >= west ? east - west : east + 360 - west) / 360;
                double latSpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
                double zoom = Math.min(Math.log(width / 256 / lngSpan), Math.log(height / 256 / latSpan)) / Math.log(2);
                return new CameraPosition(bounds.getCenter(), (float) zoom);
            }
        };
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
    }
}
