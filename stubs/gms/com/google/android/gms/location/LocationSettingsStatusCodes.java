// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Play services location).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
}
