// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (Google Maps SDK): keeps the style JSON.
package com.google.android.gms.maps.model;

import android.content.Context;
import java.util.Scanner;

public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new MapStyleOptions(new Scanner(context.getResources().openRawResource(resourceId), "UTF-8").useDelimiter("\\A").next());
    }
}
