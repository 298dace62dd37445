// Stand-in for com.google.android.gms.location.LocationSettingsRequest (Play services location). The stand-in's
// settings check asks only whether a provider is on, so the request carries nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
