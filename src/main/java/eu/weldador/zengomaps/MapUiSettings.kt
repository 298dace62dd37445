/*
 * Mutable holder of on/off map UI flags for compass, zoom controls, gestures, the location button,
 * the toolbar and the indoor level picker; every flag defaults to false.
 */
package eu.weldador.zengomaps

data class MapUiSettings(
    var isCompassEnabled: Boolean = false,
    var isZoomControlsEnabled: Boolean = false,
    var isZoomGesturesEnabled: Boolean = false,
    var isRotateGesturesEnabled: Boolean = false,
    var isScrollGesturesEnabled: Boolean = false,
    var isScrollGesturesEnabledDuringRotateOrZoom: Boolean = false,
    var isTiltGesturesEnabled: Boolean = false,
    var isMyLocationButtonEnabled: Boolean = false,
    var isMapToolbarEnabled: Boolean = false,
    var isIndoorLevelPickerEnabled: Boolean = false
)
