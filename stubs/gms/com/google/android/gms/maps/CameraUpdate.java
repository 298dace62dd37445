// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK): a camera change GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(GoogleMap map);
}
