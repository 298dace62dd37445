// Stand-in for com.google.maps.android.collections.MarkerManager (android-maps-utils): only its Collection, a
// group of markers on one map.
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class MarkerManager {

    public static class Collection {
        private final GoogleMap map;
        private final List<Marker> markers = new ArrayList<>();

        public Collection(GoogleMap map) {
            this.map = map;
        }

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public void clear() {
            for (Marker marker : markers) marker.remove();
            markers.clear();
        }

        /**
         * Hands out the live list, which callers can change; the library returns an unmodifiable
         * view.
         */
        public java.util.Collection<Marker> getMarkers() { return markers; }
    }
}
