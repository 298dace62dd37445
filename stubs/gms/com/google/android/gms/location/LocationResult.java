// Stand-in for com.google.android.gms.location.LocationResult (Play services location).
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    /**
     * Holds one location; Play services' result carries a list, with getLastLocation giving its
     * newest.
     */
    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() { return location; }
}
