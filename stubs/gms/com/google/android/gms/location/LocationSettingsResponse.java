// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play services location).
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
