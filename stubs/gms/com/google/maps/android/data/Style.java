// Stand-in for com.google.maps.android.data.Style (android-maps-utils): the base of the GeoJSON styles.
package com.google.maps.android.data;

public abstract class Style {
}
