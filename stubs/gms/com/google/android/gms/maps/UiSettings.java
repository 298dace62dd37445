// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK): keeps the settings it is given.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Every setting starts off here, while in the Maps SDK the gestures, compass, toolbar and
     * my-location button start on and only the zoom controls start off.
     */
    private boolean compass, zoomControls, zoomGestures, rotateGestures, scrollGestures, scrollDuringRotateOrZoom,
            tiltGestures, myLocationButton, mapToolbar, indoorLevelPicker;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isScrollGesturesEnabledDuringRotateOrZoom() { return scrollDuringRotateOrZoom; }
    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) { scrollDuringRotateOrZoom = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = rotateGestures = scrollGestures = tiltGestures = enabled;
    }
}
