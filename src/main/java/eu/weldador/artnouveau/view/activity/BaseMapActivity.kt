/*
 * Provides a shared base for map screens. A subclass implements initMap and passes a builder to
 * buildMap, which sets the activity, the raw-resource style and the normal map type before
 * building weldadorMap. Helper methods turn PoiData and BuildingData lists into MarkerOptions or
 * ClusterMarker lists whose icons are rendered from ANMarker views given rootView. The map's
 * listener callbacks drive location handling: onMapLoaded sets isMapLoaded and, for Gps, starts
 * the provider listener and location request, while onResume and onPause restart and stop them
 * only once that flag is set. Location setting failures and a disabled provider show an indefinite
 * snackbar leading to the location settings, dismissed when the provider is enabled again.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.artnouveau.view.ui.ANOwnMarker
import eu.weldador.zengomaps.ClusterMarker
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.MapType
import eu.weldador.zengomaps.MarkerHelper
import eu.weldador.zengomaps.WeldadorMap
import timber.log.Timber

/**
 * The marker helpers need rootView and the snackbar needs containerView, and both are set in
 * onCreate, so none of them may run before onCreate.
 */
abstract class BaseMapActivity : BaseActivity(), WeldadorMap.MapListener {

    lateinit var rootView: ViewGroup
    lateinit var containerView: View
    /**
     * Holds the most recently shown GPS snackbar so onLocationProviderStateEnabled can dismiss it;
     * each openGpsDisabledSnackbar call replaces the reference, so only the latest one is
     * dismissed.
     */
    private var snackbar: Snackbar? = null
    lateinit var weldadorMap: WeldadorMap
    /**
     * Set only in onMapLoaded and never reset; it guards every lifecycle and permission call on
     * weldadorMap so the map is not used before it has loaded.
     */
    private var isMapLoaded = false
    var clusterType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rootView is the root of the window's decor view and is passed to every ANMarker built
        // below; containerView is the content frame the snackbar is attached to.
        rootView = window.decorView.rootView as ViewGroup
        containerView = findViewById(android.R.id.content)
    }

    override fun onResume() {
        super.onResume()
        // Location updates are only started once the map has loaded, since weldadorMap is set up
        // through initMap and onMapLoaded may not have run yet.
        if (isMapLoaded) {
            weldadorMap.createLocationProviderStateListener()
            weldadorMap.createLocationRequest()
        }
    }

    override fun onPause() {
        // Listeners are removed before super.onPause, and only after onMapLoaded has run,
        // mirroring the guard in onResume.
        if (isMapLoaded) {
            weldadorMap.removeLocationProviderStateListener()
            weldadorMap.removeLocationListener()
        }
        super.onPause()
    }

    abstract fun initMap()

    /**
     * weldadorMap is only set here, so any access to it before buildMap runs throws an uninitialized
     * property exception.
     */
    fun buildMap(mapBuilder: WeldadorMap.WeldadorMapBuilder) {
        mapBuilder.activity { this }
        mapBuilder.mapStyle { MapStyleOptions.loadRawResourceStyle(this, R.raw.style) }
        mapBuilder.mapType { MapType.Normal }
        weldadorMap = mapBuilder.build()
    }

    /**
     * No position is set, so the caller must add one; the anchor puts the point at half the width
     * and 60% of the height of the icon on the location.
     */
    fun getOwnMarkerOptions(): MarkerOptions {
        return MarkerOptions()
            .icon(
                MarkerHelper().getMarkerView(
                    ANOwnMarker(rootView)
                )
            )
            .anchor(0.5f, 0.6f)
    }

    fun getMarkerOptions(poi: PoiData, active: Boolean = false): MarkerOptions {
        return MarkerOptions()
            .position(LatLng(poi.latitude ?: 0.0, poi.longitude ?: 0.00))
            .icon(
                MarkerHelper().getMarkerView(
                    ANMarker(
                        rootView,
                        type = poi.type,
                        active = active
                    )
                )
            )
            .anchor(0.12f, 0.9f)
    }

    /**
     * Unlike the POI variant, the icon is labelled with building.ordering and anchored at
     * ANMarker.MARKER_ANCHOR instead of the fixed 0.12, 0.9.
     */
    fun getMarkerOptions(building: BuildingData, active: Boolean = false): MarkerOptions {
        return MarkerOptions()
            .position(
                LatLng(
                    building.latitude ?: 0.0,
                    building.longitude ?: 0.00
                )
            )
            .icon(
                MarkerHelper().getMarkerView(
                    ANMarker(
                        rootView,
                        ordering = building.ordering,
                        active = active
                    )
                )
            )
            .anchor(ANMarker.MARKER_ANCHOR.first, ANMarker.MARKER_ANCHOR.second)
    }

    /**
     * The active marker is chosen by matching activeIndex against building.ordering, not list
     * position: activeIndex 3 highlights the building whose ordering is 3 wherever it sits in the
     * list, and the default -1 highlights none unless an ordering equals -1. No anchor is set, so
     * the MarkerOptions default applies, and a null coordinate throws at !!.
     */
    fun getMarkerOptionsList(
        buildingList: List<BuildingData>,
        activeIndex: Int = -1
    ): MutableList<MarkerOptions> {
        val mutableList = mutableListOf<MarkerOptions>()
        for (building in buildingList) {
            mutableList.add(
                MarkerOptions()
                    .position(
                        LatLng(
                            building.latitude!!,
                            building.longitude!!
                        )
                    )
                    .icon(
                        MarkerHelper().getMarkerView(
                            ANMarker(
                                rootView,
                                ordering = building.ordering,
                                type = ANMarker.TYPE_BUILDING,
                                active = activeIndex == building.ordering
                            )
                        )
                    )
            )
        }
        return mutableList
    }

    /**
     * The active marker is chosen by list position: with the default 0 the first POI is
     * highlighted, and an activeIndex outside 0 until size highlights none. An empty list gives an
     * empty result, and a null latitude or longitude throws at !!.
     */
    fun getMarkerOptionsListPoi(
        poiList: List<PoiData>,
        activeIndex: Int = 0
    ): MutableList<MarkerOptions> {
        val mutableList = mutableListOf<MarkerOptions>()
        for (n in poiList.indices) {
            mutableList.add(
                MarkerOptions()
                    .position(
                        LatLng(
                            poiList[n].latitude!!,
                            poiList[n].longitude!!
                        )
                    )
                    .icon(
                        MarkerHelper().getMarkerView(
                            ANMarker(
                                rootView,
                                type = poiList[n].type,
                                active = n == activeIndex
                            )
                        )
                    )
                    .anchor(
                        ANMarker.MARKER_ANCHOR.first,
                        ANMarker.MARKER_ANCHOR.second
                    )
            )
        }
        return mutableList
    }

    /**
     * Same as getMarkerOptionsListPoi by position: the default 0 makes the first building
     * active, and markers carry no ordering number.
     */
    fun getMarkerOptionsListBuilding(
        buildingList: List<BuildingData>,
        activeIndex: Int = 0
    ): MutableList<MarkerOptions> {
        // As in the POI version, a null coordinate throws, an empty list gives an empty result,
        // and an activeIndex past the end leaves every marker inactive.
        val mutableList = mutableListOf<MarkerOptions>()
        for (n in buildingList.indices) {
            mutableList.add(
                MarkerOptions()
                    .position(
                        LatLng(
                            buildingList[n].latitude!!,
                            buildingList[n].longitude!!
                        )
                    )
                    .icon(
                        MarkerHelper().getMarkerView(
                            ANMarker(
                                rootView,
                                type = ANMarker.TYPE_BUILDING,
                                active = n == activeIndex
                            )
                        )
                    )
                    .anchor(
                        ANMarker.MARKER_ANCHOR.first,
                        ANMarker.MARKER_ANCHOR.second
                    )
            )
        }
        return mutableList
    }

    /**
     * index is the position in the given list, not the building ordering, so a click maps
     * back to this same list only while its order is unchanged.
     */
    fun getBuildingClusterMarkerList(buildingList: List<BuildingData>): MutableList<ClusterMarker> {
        // A null latitude or longitude throws at !!, and an empty list gives an empty result.
        val mutableList = mutableListOf<ClusterMarker>()
        for (n in buildingList.indices) {
            mutableList.add(
                ClusterMarker(
                    buildingList[n].latitude!!,
                    buildingList[n].longitude!!,
                    index = n
                )
            )
        }
        return mutableList
    }

    /**
     * index is the position in poiList; a null coordinate throws.
     */
    fun getPoiClusterMarkerList(poiList: List<PoiData>): MutableList<ClusterMarker> {
        val mutableList = mutableListOf<ClusterMarker>()
        for (n in poiList.indices) {
            mutableList.add(
                ClusterMarker(
                    poiList[n].latitude!!,
                    poiList[n].longitude!!,
                    index = n
                )
            )
        }
        return mutableList
    }

    /**
     * Each call returns a new style, with the colour read from R.color.map_line; zIndex 1 draws
     * the line above shapes that have a lower zIndex.
     */
    fun getGeoJsonLineStringStyle(): GeoJsonLineStringStyle {
        return GeoJsonLineStringStyle().apply {
            color = ContextCompat.getColor(this@BaseMapActivity, R.color.map_line)
            width = 10f
            zIndex = 1f
        }
    }

    private fun openGpsDisabledSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until onLocationProviderStateEnabled dismisses
        // it or the user acts on it; the action opens the system location source settings.
        snackbar = Snackbar.make(containerView, R.string.map_gps_disabled, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.map_gps_setup) {
                val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(locationSettingsIntent)
            }
        snackbar?.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // LOCATION_PERMISSION_RC is the request code that requestPermission acts on; the result is
        // checked only for the first permission, and an empty result means the request was
        // cancelled.
        if (requestCode == WeldadorMap.LOCATION_PERMISSION_RC && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // If the map has not loaded yet, nothing happens here; onMapLoaded then starts the
            // request itself when the location type is Gps.
            if (isMapLoaded) weldadorMap.createLocationRequest()
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning true consumes the click, so the map's default marker action does not run.
        Timber.i("onMarkerClick: $marker")
        return true
    }


    override fun onClusterItemClick(clusterMarker: ClusterMarker?): Boolean {
        // Only logs, under the same onMarkerClick text as the other handlers, and returns true to
        // consume the click.
        Timber.i("onMarkerClick: $clusterMarker")
        return true
    }

    override fun onClusterClick(cluster: Cluster<ClusterMarker>?): Boolean {
        // Same as the item handler: the cluster click is logged and consumed.
        Timber.i("onMarkerClick: $cluster")
        return true
    }

    override fun onMapLoaded() {
        // override to provide custom action
        isMapLoaded = true
        // isMapLoaded is set whatever the locationType, so later onResume calls start location
        // updates for any type, while here they start at once only for Gps.
        if (weldadorMap.locationType == LocationType.Gps) {
            weldadorMap.createLocationProviderStateListener()
            weldadorMap.createLocationRequest()
        }
    }

    /**
     * Below Android M permissions are granted at install time, so nothing is requested; any
     * request code other than LOCATION_PERMISSION_RC is ignored.
     */
    override fun requestPermission(permission: String, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == WeldadorMap.LOCATION_PERMISSION_RC) {
                // A request is made only when the permission is not yet granted; the answer
                // arrives in onRequestPermissionsResult.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(permission), requestCode)
                }
            }
        }
    }

    override fun onLocationFailure(exception: Exception) {
        Timber.e("onLocationSettingFailure - $exception")
        // A ResolvableApiException with RESOLUTION_REQUIRED means the location settings must
        // change, so the GPS snackbar is shown, and other resolvable status codes are only logged.
        // Any other RuntimeException shows its message in a short toast, and any other exception
        // is only logged.
        if (exception is ResolvableApiException) {
            if (exception.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                openGpsDisabledSnackbar()
            }
        } else if (exception is java.lang.RuntimeException) {
            Toast.makeText(this, exception.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLocationProviderStateEnabled() {
        // Does nothing when no snackbar has been shown yet.
        snackbar?.dismiss()
    }

    override fun onLocationProviderStateDisabled() {
        // Each call builds and shows a new snackbar and replaces the stored reference.
        openGpsDisabledSnackbar()
    }

    fun openNavigationIntent(navigateTo: String) {
        // Any non-empty text, whether an address or coordinates, goes as is into the
        // google.navigation query, and the intent is limited to the Google Maps app package; an
        // empty value shows a warning dialog instead.
        if (navigateTo != "") {
            val gmmIntentUri = Uri.parse("google.navigation:q=$navigateTo")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)

        } else {
            setUpAndOpenDialog(
                R.string.warning_dialog_title,
                R.string.warning_dialog_navigation_no_valid_address_or_coordinates,
                R.string.warning_dialog_ok
            )
        }
    }
}
