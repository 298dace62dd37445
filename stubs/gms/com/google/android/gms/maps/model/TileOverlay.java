// Stand-in for com.google.android.gms.maps.model.TileOverlay (Google Maps SDK): a tile layer kept by a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay {
    public final TileProvider tileProvider;
    private final GoogleMap map;

    public TileOverlay(GoogleMap map, TileProvider tileProvider) {
        this.map = map;
        this.tileProvider = tileProvider;
    }

    public void remove() {
        map.tileOverlays.remove(this);
    }

    // The stand-in draws no tiles, so it has none cached.
    public void clearTileCache() {
    }
}
