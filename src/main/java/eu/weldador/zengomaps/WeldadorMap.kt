/*
 * Wraps the GoogleMap held by a SupportMapFragment in the host activity and applies one
 * configuration to it. The configuration covers map type and style, zoom limits, UI settings,
 * padding, plain markers, clustered markers, an offline tile layer and GeoJSON shapes. Setup runs
 * once the map is ready, and reInitMap repeats it later with new content. When the location type
 * is Gps, the class also checks location settings, permission and provider state, and keeps the
 * user's own marker at each reported location. Callbacks to the activity go through the nested
 * MapListener interface, which the activity must implement, and the nested builder collects all
 * parameters before build.
 */
package eu.weldador.zengomaps

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.tasks.Task
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.GridBasedAlgorithm
import com.google.maps.android.data.Style
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.google.maps.android.data.geojson.GeoJsonPointStyle
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle

/**
 * This is a data class (Similar to Java POJO class), but in Kotlin way. With better constructor and named params.
 * this class is used to embed all google maps features
 */

data class WeldadorMap constructor(val activity: AppCompatActivity,
                                val mapId: Int,
                                val mapType: MapType,
                                val mapStyle: MapStyleOptions?,
                                val locationType: LocationType,
                                val mapUiSettings: MapUiSettings,
                                var paddingStart: Int,
                                var paddingTop: Int,
                                var paddingEnd: Int,
                                var paddingBottom: Int,
                                var padding: Int,
                                val ownMarkerOptions: MarkerOptions?,
                                val zoomLevel: Float,
                                val minMaxZoomLevels: Pair<Float, Float>,
                                var markerOptionsList: List<MarkerOptions>?,
                                var activeMarkerIndex: Int,
                                var clusterMarkerList: List<ClusterMarker>?,
                                var clusterItemView: View?,
                                var activeClusterItemView: View?,
                                var clusterItemAnchor: Pair<Float, Float>?,
                                var clusterLayout: Int,
                                var clusterAnchor: Pair<Float, Float>?,
                                var minClusterSize: Int,
                                var locationRefreshRateMs: Long,
                                var gpsFastestLocationRefreshRateMs: Long,
                                var gpsLocationMinimumDisplacementMeters: Float,
                                var gpsPowerPlanPriority: Int,
                                val assetManager: AssetManager?,
                                var geoJsonString: String?,
                                var geoJsonStyle: Style?)
    : GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterItemClickListener<ClusterMarker>, ClusterManager.OnClusterClickListener<ClusterMarker> {

    // Looked up in the constructor from mapId. setMapSize uses its view to wait for layout before
    // fitting the camera to markers.
    private val mapFragment: SupportMapFragment
    // Assigned only inside the getMapAsync callback. Any public method that touches the map before
    // onMapLoaded has been sent throws UninitializedPropertyAccessException.
    lateinit var map: GoogleMap

    // Markers created by setUpMarkers, in the same order as markerOptionsList. This lets
    // setMarkerData and getMarker match list indices to markers.
    private var markerList: MutableList<Marker>? = null
    // The single offline tile layer. setLevel removes it before adding a replacement, so levels
    // never stack.
    private var tileOverlay: TileOverlay? = null
    // The user's location marker. placeOwnMarker replaces it on each update, and reInitMap re-adds
    // it after clearing the map.
    private var ownMarker: Marker? = null
    // Set when location updates are requested and cleared by removeLocationListener. It keeps
    // repeated startLocationUpdates calls from registering a second callback.
    private var subscribedOnLocationUpdates: Boolean = false

    // Created only when clusterMarkerList has items. Once it exists, it takes over both the
    // camera-idle listener and the marker-click listener of the map.
    private var clusterManager: ClusterManager<ClusterMarker>? = null
    private var clusterRenderer: ClusterRenderer? = null

    // Location state exists only when locationType is Gps. createLocationRequest fills the client
    // and the request, and startLocationUpdates fills the callback.
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var locationProviderListener: BroadcastReceiver? = null
    private lateinit var locationRequest: LocationRequest

    // Defaults read by the builder, plus two public values the activity needs when handling
    // permission results and location failures.
    companion object {
        private const val DEFAULT_GPS_FASTEST_LOCATION_REFRESH_RATE = 3000L
        private const val DEFAULT_GPS_MINIMUM_DISPLACEMENT_METER = 5.0F
        private const val DEFAULT_GPS_POWER_PLAN_PRIORITY = 102
        private const val DEFAULT_LOCATION_REFRESH_RATE = 5000L
        private const val DEFAULT_MAP_PADDING = 0
        private const val DEFAULT_MAX_ZOOM_LEVEL = 35.0F
        private const val DEFAULT_MIN_CLUSTER_SIZE = 3
        private const val DEFAULT_MIN_ZOOM_LEVEL = 5.0F
        /**
         * Used as the initial zoom. It is also the zoom for a fit to a single marker. It must lie
         * within minMaxZoomLevels, or init skips the initial camera move.
         */
        private const val DEFAULT_ZOOM_LEVEL = 20.0F
        /**
         * Passed as the request code to MapListener.requestPermission, so the activity can match
         * it in its permission result.
         */
        const val LOCATION_PERMISSION_RC = 900
        /**
         * Message of the RuntimeException given to onLocationFailure when the settings check fails
         * with an error that cannot be resolved.
         */
        const val UNKNOWN_LOCATION_EXCEPTION = "UnknownLocationException"
    }

    // Runs on construction, including any copy() of this data class, so each instance asks for the
    // map again. All map setup waits for the asynchronous map callback.
    init {
        // The cast throws if mapId does not name a SupportMapFragment in the activity's fragment
        // manager, for example with the builder default of -1.
        mapFragment = activity.supportFragmentManager.findFragmentById(mapId) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            map = googleMap
            map.mapType = mapType.value

            // A null style leaves the default map styling in place.
            mapStyle?.apply {
                map.setMapStyle(this)
            }
            // Set before initMapSettings, so that the later camera fits are clamped to these
            // limits.
            map.setMinZoomPreference(minMaxZoomLevels.first)
            map.setMaxZoomPreference(minMaxZoomLevels.second)

            // Must run after map is assigned, because every step in it reads map.
            initMapSettings()

            // The camera centres on the own marker only if one exists and zoomLevel is within
            // range. With the defaults, 20 lies within 5 to 35, so the check passes.
            if (ownMarker != null && zoomLevel >= minMaxZoomLevels.first && zoomLevel <= minMaxZoomLevels.second)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(ownMarker!!.position, zoomLevel))

            (activity as? MapListener)?.onMapLoaded()
                    ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")
        }
    }

    // Order matters: padding must be known before markers are fitted, and the tile layer is placed
    // before markers and GeoJSON are added.
    private fun initMapSettings() {
        setUiSettings(mapUiSettings)
        setMapSize()
        setLevel()
        setMarkers()
        drawGeoJson()
    }

    // Copies every flag from the settings object onto the live map. It can be called again later
    // to change the UI without rebuilding the map.
    fun setUiSettings(uiSettings: MapUiSettings) {
        map.uiSettings.isCompassEnabled = uiSettings.isCompassEnabled
        map.uiSettings.isZoomControlsEnabled = uiSettings.isZoomControlsEnabled
        map.uiSettings.isZoomGesturesEnabled = uiSettings.isZoomGesturesEnabled
        map.uiSettings.isRotateGesturesEnabled = uiSettings.isRotateGesturesEnabled
        map.uiSettings.isScrollGesturesEnabled = uiSettings.isScrollGesturesEnabled
        map.uiSettings.isScrollGesturesEnabledDuringRotateOrZoom = uiSettings.isScrollGesturesEnabledDuringRotateOrZoom
        map.uiSettings.isTiltGesturesEnabled = uiSettings.isTiltGesturesEnabled
        map.uiSettings.isMyLocationButtonEnabled = uiSettings.isMyLocationButtonEnabled
        map.uiSettings.isMapToolbarEnabled = uiSettings.isMapToolbarEnabled
        map.uiSettings.isIndoorLevelPickerEnabled = uiSettings.isIndoorLevelPickerEnabled
    }

    fun enableAllGestures(){
        // The catch also covers a call made before the map is ready, when reading the lateinit map
        // throws. The error is printed and the call does nothing.
        try {
            map.uiSettings.setAllGesturesEnabled(true)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Each parameter defaults to the stored value. For example, setMapSize(paddingTop = 40)
    // changes only the top padding, keeps the rest and stores all five values for later fits.
    fun setMapSize(paddingStart: Int = this.paddingStart, paddingTop: Int = this.paddingTop, paddingEnd: Int = this.paddingEnd,  paddingBottom: Int = this.paddingBottom, padding: Int = this.padding) {
        this.paddingStart = paddingStart
        this.paddingTop = paddingTop
        this.paddingEnd = paddingEnd
        this.paddingBottom = paddingBottom
        this.padding = padding

        // The camera fit needs the view's measured size, so it waits for the next global layout
        // pass. It does nothing while the fragment has no view.
        mapFragment.view?.let { view ->
            val observer = view.viewTreeObserver
            // Adding a listener to an observer that is no longer alive throws
            // IllegalStateException. The listener is then added through the view's current
            // observer.
            if (observer.isAlive) {
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed here too, as with both marker lists empty no fit removes it.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // The non-empty checks also guard LatLngBounds.Builder.build, which throws
                        // when no point was included. If both lists have items, the cluster fit
                        // runs second and its camera move wins.
                        if (markerOptionsList?.isNotEmpty() == true)
                            setViewBoundsForMarkers(view, this)
                        if (clusterMarkerList?.isNotEmpty() == true)
                            setViewBoundsForClusters(view, this)
                    }

                })
            }
        }
    }

    // With two or more markers, the bounds span every position. For example, markers at (10, 20)
    // and (12, 25) give south-west (10, 20) and north-east (12, 25), inset by padding pixels on
    // each side.
    private fun setViewBoundsForMarkers(view: View, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        val builder = LatLngBounds.Builder()
        for (markerOptions in markerOptionsList!!) builder.include(markerOptions.position)
        val bounds = builder.build()

        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        setMapPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        // A single point makes degenerate bounds, so the camera centres on it at zoomLevel
        // instead.
        if (markerOptionsList!!.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsList!![0].position, zoomLevel))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        }
    }

    // Same fit as setViewBoundsForMarkers, but over the cluster item positions.
    private fun setViewBoundsForClusters(view: View, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        val builder = LatLngBounds.Builder()
        for (clusterMarker in clusterMarkerList!!) builder.include(clusterMarker.position)
        val bounds = builder.build()

        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        setMapPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        if (clusterMarkerList!!.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(clusterMarkerList!![0].position, zoomLevel))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        }
    }

    // Applied by both fit methods before moving the camera, so that the bounds fit inside the area
    // left after padding.
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.map.setPadding(left, top, right, bottom)
    }

    // Does something only for offline maps that have an asset manager. Each call swaps in a new
    // TileProvider for the given level.
    fun setLevel(level: Int = 0) {

        if (mapType != MapType.Offline || assetManager == null) return

        val tileProvider = TileProvider(assetManager, level)
        tileOverlay?.remove()
        tileOverlay = map.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        // Drops cached tiles, so the new overlay does not show tiles from a previous level.
        tileOverlay?.clearTileCache()
    }

    // An empty or null marker list sets markerList to null. getMarkers and getMarker then return
    // null. Clusters are set up after plain markers, so their click listener replaces the one set
    // by setUpMarkers.
    fun setMarkers() {
        if (markerOptionsList?.isNotEmpty() == true) setUpMarkers() else markerList = null
        if (clusterMarkerList?.isNotEmpty() == true) setUpClusters()
    }

    // Parameters default to current values, so a caller can pass only what changed. Map type,
    // style, zoom limits and UI settings are kept, because they are not set here.
    fun reInitMap(markerOptionsList: List<MarkerOptions>? = this.markerOptionsList,
                  activeMarkerIndex: Int = this.activeMarkerIndex,
                  clusterMarkerList: List<ClusterMarker>? = this.clusterMarkerList,
                  clusterItemView: View? = this.clusterItemView,
                  activeClusterItemView: View? = this.activeClusterItemView,
                  clusterItemAnchor: Pair<Float, Float>? = this.clusterItemAnchor,
                  clusterLayout: Int = this.clusterLayout,
                  clusterAnchor: Pair<Float, Float>? = this.clusterAnchor,
                  minClusterSize: Int = this.minClusterSize,
                  geoJsonString: String? = this.geoJsonString,
                  geoJsonStyle: Style? = this.geoJsonStyle) {

        // The position is read before clear(), because clear() removes every marker, including the
        // own marker.
        val position = ownMarker?.position
        map.clear()

        // The own marker is re-added only if both options and a previous position exist.
        // MarkerOptions.position sets the position on the shared options object.
        ownMarkerOptions?.let { markerOptions ->
            position?.let{
                ownMarker = map.addMarker(markerOptions.position(it))
            }
        }


        this.markerOptionsList = markerOptionsList
        this.activeMarkerIndex = activeMarkerIndex
        this.clusterMarkerList = clusterMarkerList
        this.clusterItemView = clusterItemView
        this.activeClusterItemView = activeClusterItemView
        this.clusterItemAnchor = clusterItemAnchor
        this.clusterLayout = clusterLayout
        this.clusterAnchor = clusterAnchor
        this.minClusterSize = minClusterSize
        this.geoJsonString = geoJsonString
        this.geoJsonStyle = geoJsonStyle

        // Same steps as initMapSettings, apart from the UI settings, applied to the new content.
        setMapSize()
        setLevel()
        setMarkers()
        drawGeoJson()
    }

    // With no argument or an empty list, it removes the markers placed by setUpMarkers. Otherwise
    // it removes only the markers given.
    fun removeMarkers(markers: List<Marker>? = null) {
        if (markers.isNullOrEmpty()) { // Then remove all markers placed by setUpMarkers
            if (markerList?.isNotEmpty() == true)
                for (marker in markerList!!) marker.remove()
        } else {
            for (marker in markers) marker.remove()
        }
    }

    // Tags are assigned by index only when the sizes match. Three objects and three markers give
    // marker i the tag objectList[i]. Two objects and three markers assign nothing.
    fun <T> setMarkerData(objectList: List<T>){
        if(markerList?.isNotEmpty() == true){
            if(objectList.size == markerList!!.size) // Simple check to avoid errors
                for (i in objectList.indices) markerList!![i].tag = objectList[i]
        }
    }

    // An empty list is reported as null, the same as no markers.
    fun getMarkers(): List<Marker>? = if (markerList.isNullOrEmpty()) null else markerList

    // Returns null for a negative index or when there are no markers. The index must also be below
    // the marker count, because get throws past the end.
    fun getMarker(index: Int): Marker? = if (!markerList.isNullOrEmpty() && index >= 0) markerList?.get(index) else null

    // Markers are added in list order, so markerList[i] matches markerOptionsList[i].
    private fun setUpMarkers() {
        markerList = arrayListOf()

        for (markerOptions in markerOptionsList!!) markerList!!.add(map.addMarker(markerOptions))

        if (activity !is MapListener)
            throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

        // The map keeps one marker-click listener, and onMarkerClick forwards it to the activity.
        this.map.setOnMarkerClickListener(this)
    }

    // Builds a new cluster manager on each call. The renderer receives this instance and the item
    // view, anchor and layout settings.
    private fun setUpClusters() {
        clusterManager = ClusterManager(activity, map)
        // Groups items by grid cell on screen, not by distance between items.
        this.clusterManager?.algorithm = GridBasedAlgorithm()
        clusterRenderer = ClusterRenderer(activity, this, this.clusterManager!!, clusterItemView, activeClusterItemView, clusterItemAnchor, clusterLayout, clusterAnchor)
        this.clusterRenderer?.minClusterSize = minClusterSize
        // All items are added before the listeners are set. The manager reclusters when the camera
        // becomes idle.
        this.clusterManager?.renderer = clusterRenderer

        for (clusterMarker in clusterMarkerList!!) this.clusterManager?.addItem(clusterMarker)

        // Both listeners go to the cluster manager, which passes item and cluster clicks to
        // onClusterItemClick and onClusterClick below.
        this.map.setOnCameraIdleListener(this.clusterManager)
        this.map.setOnMarkerClickListener(this.clusterManager)
        this.clusterManager?.setOnClusterClickListener(this)
        this.clusterManager?.setOnClusterItemClickListener(this)
    }

    // Returns null before clusters exist, or when the renderer holds no marker for this item.
    fun getClusterItemMarker(clusterMarker: ClusterMarker): Marker? {
        return clusterRenderer?.getMarker(clusterMarker)
    }

    // The result is a copied list, so later reclustering does not change a list already returned.
    fun getClusterItemMarkers(): List<Marker>? {
        return if (clusterManager != null) clusterManager!!.markerCollection.markers.toList() else null
    }

    // Does nothing unless both the string and the style are set. The style's runtime type chooses
    // the geometry kind drawn.
    private fun drawGeoJson() {
        if(geoJsonString == null || geoJsonStyle == null)
            return

        val geoJsonDrawer = GeoJsonDrawer(map)
        // A Style of any other subtype matches no branch, so nothing is drawn.
        if(geoJsonStyle is GeoJsonPointStyle)
            geoJsonDrawer.drawPoint(geoJsonString!!, geoJsonStyle as GeoJsonPointStyle)
        else if(geoJsonStyle is GeoJsonLineStringStyle)
            geoJsonDrawer.drawLineString(geoJsonString!!, geoJsonStyle as GeoJsonLineStringStyle)
        else if(geoJsonStyle is GeoJsonPolygonStyle)
            geoJsonDrawer.drawPolygon(geoJsonString!!, geoJsonStyle as GeoJsonPolygonStyle)
    }

    // Only for Gps. The steps are: build the request from the configured rates, displacement and
    // priority, ask the settings client whether the device meets it, then start updates on
    // success.
    fun createLocationRequest() {
        if (locationType != LocationType.Gps) return

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)

        // lateinit, so startLocationUpdates must only run after this assignment. The success
        // listener below keeps that order.
        locationRequest = LocationRequest()
        locationRequest.interval = locationRefreshRateMs
        locationRequest.fastestInterval = gpsFastestLocationRefreshRateMs
        locationRequest.smallestDisplacement = gpsLocationMinimumDisplacementMeters
        locationRequest.priority = gpsPowerPlanPriority

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        val task: Task<LocationSettingsResponse> = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())

        task.addOnSuccessListener { startLocationUpdates() }
        // A ResolvableApiException is passed on unchanged, so the activity can show the system
        // dialog to change settings. Any other error is replaced by a generic exception with
        // UNKNOWN_LOCATION_EXCEPTION.
        task.addOnFailureListener { e ->

            (activity as? MapListener)?.apply {
                if(e is ResolvableApiException) {
                    onLocationFailure(e)
                } else {
                    onLocationFailure(RuntimeException(UNKNOWN_LOCATION_EXCEPTION))
                }
            } ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")


        }
    }

    // If permission or a provider is missing, it returns without subscribing. The activity must
    // call createLocationRequest again after fixing it.
    private fun startLocationUpdates() {
        if(!checkLocationPermission() || !checkGpsEnabled())
            return

        // The flag makes the subscription happen once. A second call before removeLocationListener
        // changes nothing.
        if (!subscribedOnLocationUpdates) {
            subscribedOnLocationUpdates = true

            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    placeOwnMarker(locationResult.lastLocation)
                }
            }
            // Each result moves the own marker to the newest location in the batch.
            fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    // When permission is missing, it asks the activity to request it under LOCATION_PERMISSION_RC
    // and returns false.
    private fun checkLocationPermission(): Boolean {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            (activity as? MapListener)?.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_RC)
                    ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

            return false
        }
        return true
    }

    // Returns true if either the GPS or the network provider is on, and tells the activity which
    // state it found.
    private fun checkGpsEnabled(): Boolean {
        var isGpsOn = false

        try {
            val locationManager: LocationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                (activity as? MapListener)?.onLocationProviderStateEnabled()
                        ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

                isGpsOn = true
            } else {

                (activity as? MapListener)?.onLocationProviderStateDisabled()
                        ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

            }
        } catch (e: Exception) {
            // This catch also takes the RuntimeException thrown when the activity lacks
            // MapListener. In that case the method returns false instead of propagating the error.
            e.printStackTrace()
        }


        return isGpsOn
    }

    // Registers a receiver for provider changes. Unlike checkGpsEnabled, it reports enabled only
    // when the GPS provider itself is on. Pair it with removeLocationProviderStateListener, for
    // example in the activity's lifecycle callbacks.
    fun createLocationProviderStateListener() {
        if (locationType != LocationType.Gps) return

        locationProviderListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The filter also admits ACTION_PROVIDER_CHANGED, but only
                // PROVIDERS_CHANGED_ACTION gets past this check.
                if (intent == null || intent.action == null || (LocationManager.PROVIDERS_CHANGED_ACTION != intent.action)) return

                val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                (activity as? MapListener)?.apply {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        onLocationProviderStateEnabled()
                    } else {
                        onLocationProviderStateDisabled()
                    }
                } ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")
            }
        }

        val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        intentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED)
        activity.registerReceiver(locationProviderListener, intentFilter)
    }

    // Unregisters only while locationType is Gps and a receiver has been created.
    fun removeLocationProviderStateListener() {
        if (locationType == LocationType.Gps && locationProviderListener != null)
            activity.unregisterReceiver(locationProviderListener)
    }

    // Moves the camera with animation and keeps the current zoom.
    fun animateCameraToPosition(position: LatLng) {
        map.animateCamera(CameraUpdateFactory.newLatLng(position))
    }

    // Removes the previous own marker first, so that only one own marker is on the map.
    private fun placeOwnMarker(location: Location) {
        ownMarker?.remove()

        // Sets the position on the shared options object, which reInitMap later reuses with its
        // own position.
        ownMarkerOptions?.position(LatLng(location.latitude, location.longitude))
        ownMarker = map.addMarker(ownMarkerOptions)
    }

    // The activity's answer is returned: true consumes the click, false lets the map centre the
    // camera and open the info window.
    override fun onMarkerClick(marker: Marker?): Boolean {
        return (activity as? MapListener)?.onMarkerClick(marker)
                ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")
    }

    // The activity's answer is ignored. Returning true always tells the cluster manager that the
    // click was handled.
    override fun onClusterItemClick(clusterMarker: ClusterMarker?): Boolean {
        (activity as? MapListener)?.onClusterItemClick(clusterMarker)
                ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

        return true
    }

    // As with item clicks, returning true consumes every cluster click, whatever the activity
    // returns.
    override fun onClusterClick(cluster: Cluster<ClusterMarker>?): Boolean {
        (activity as? MapListener)?.onClusterClick(cluster)
                ?: throw RuntimeException("'WeldadorMap.activity' must implement 'MapListener' interface")

        return true
    }

    // Clearing the flag lets a later startLocationUpdates subscribe again. The callback is removed
    // only if one was created.
    fun removeLocationListener(){
        if (locationType == LocationType.Gps) {
            subscribedOnLocationUpdates = false
            locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        }
    }

    // Every callback is made by casting the activity. An activity without this interface gets a
    // RuntimeException the first time any of them fires.
    interface MapListener {
        /**
         * Its return value is passed back to the map for plain markers. The cluster click methods
         * ignore theirs.
         */
        fun onMarkerClick(marker: Marker?): Boolean
        fun onClusterClick(cluster: Cluster<ClusterMarker>?): Boolean
        fun onClusterItemClick(clusterMarker: ClusterMarker?): Boolean
        /**
         * Sent once per map load, after type, style, zoom limits, settings and content have been
         * applied.
         */
        fun onMapLoaded()
        /**
         * Sent with LOCATION_PERMISSION_RC when fine location permission is missing. No updates
         * start until createLocationRequest is called again.
         */
        fun requestPermission(permission: String, requestCode: Int)
        /**
         * Receives either a ResolvableApiException or a RuntimeException carrying
         * UNKNOWN_LOCATION_EXCEPTION.
         */
        fun onLocationFailure(exception: Exception)
        fun onLocationProviderStateEnabled()
        fun onLocationProviderStateDisabled()
    }





    /**
     * This is a builder class, which has all the parameters as default, so you can add them as per your requirement.
     */
    class WeldadorMapBuilder {

        /**
         * -1 must be replaced, because init casts the fragment found under this id.
         */
        private var mapId: Int = -1 // default value
        private var mapType: MapType = MapType.None // default value
        private var mapStyle: MapStyleOptions? = null // default value
        private var locationType: LocationType = LocationType.None // default value
        private var mapUiSettings: MapUiSettings = MapUiSettings() // default value
        private var ownMarkerOptions: MarkerOptions? = null // default value
        /**
         * Zoom defaults come from the companion constants, so a builder without zoom calls uses
         * the range 5 to 35 and a zoom of 20.
         */
        private var zoomLevel: Float = DEFAULT_ZOOM_LEVEL // default value
        private var minMaxZoomLevels: Pair<Float, Float> = Pair(DEFAULT_MIN_ZOOM_LEVEL, DEFAULT_MAX_ZOOM_LEVEL) // default value
        private var markerOptionsList: List<MarkerOptions>? = null // default value
        private var activeMarkerIndex: Int = 0 // default value
        private var clusterMarkerList: List<ClusterMarker>? = null // default value


        private var clusterItemView: View? = null // default value
        private var activeClusterItemView: View? = null // default value
        private var clusterItemAnchor: Pair<Float, Float>? = null // default value
        /**
         * Passed to the cluster renderer unchanged.
         */
        private var clusterLayout: Int = -1 // default value
        private var clusterAnchor: Pair<Float, Float>? = null // default value
        private var minClusterSize: Int = DEFAULT_MIN_CLUSTER_SIZE // default value


        private var paddingStart: Int = DEFAULT_MAP_PADDING // default value
        private var paddingTop: Int = DEFAULT_MAP_PADDING // default value
        private var paddingEnd: Int = DEFAULT_MAP_PADDING // default value
        private var paddingBottom: Int = DEFAULT_MAP_PADDING // default value
        private var padding: Int = DEFAULT_MAP_PADDING // default value


        /**
         * lateinit, so build() throws UninitializedPropertyAccessException unless activity() was
         * called first.
         */
        private lateinit var activity: AppCompatActivity
        private var assetManager: AssetManager? = null // default value
        private var geoJsonString: String? = null // default value
        private var geoJsonStyle: Style? = null // default value
        private var mapListener: MapListener? = null // default value


        // Location params
        private var locationRefreshRateMs: Long = DEFAULT_LOCATION_REFRESH_RATE // default value
        private var gpsFastestLocationRefreshRateMs: Long = DEFAULT_GPS_FASTEST_LOCATION_REFRESH_RATE // default value
        private var gpsLocationMinimumDisplacementMeters: Float = DEFAULT_GPS_MINIMUM_DISPLACEMENT_METER // default value
        private var gpsPowerPlanPriority: Int = DEFAULT_GPS_POWER_PLAN_PRIORITY // default value


        /**
         * Each setter runs its lambda at once and stores the result, so values are fixed at call
         * time, not at build.
         */
        fun activity(lambda : () -> AppCompatActivity) {
            activity = lambda()
        }
        fun mapId(lambda : () -> Int) {
            mapId = lambda()
        }
        fun mapType(lambda : () -> MapType) {
            mapType = lambda()
        }
        fun mapStyle(lambda : () -> MapStyleOptions?){
            mapStyle = lambda()
        }
        fun locationType(lambda : () -> LocationType){
            locationType = lambda()
        }
        fun mapUiSettings(lambda: () -> MapUiSettings){
            mapUiSettings = lambda()
        }

        fun paddingStart(lambda: () -> Int){
            paddingStart = lambda()
        }
        fun paddingTop(lambda: () -> Int){
            paddingTop = lambda()
        }
        fun paddingEnd(lambda: () -> Int){
            paddingEnd = lambda()
        }
        fun paddingBottom(lambda: () -> Int){
            paddingBottom = lambda()
        }
        fun padding(lambda: () -> Int){
            padding = lambda()
        }

        fun ownMarkerOptions(lambda: () -> MarkerOptions?){
            ownMarkerOptions = lambda()
        }
        fun zoomLevel(lambda: () -> Float){
            zoomLevel = lambda()
        }
        fun minMaxZoomLevels(lambda:() -> Pair<Float, Float>){
            minMaxZoomLevels = lambda()
        }
        fun markerOptionsList(lambda: () -> List<MarkerOptions>?){
            markerOptionsList = lambda()
        }
        fun activeMarkerIndex(lambda: () -> Int){
            activeMarkerIndex = lambda()
        }
        fun clusterMarkerList(lambda: () -> List<ClusterMarker>?){
            clusterMarkerList = lambda()
        }
        fun clusterItemView(lambda: () -> View?){
            clusterItemView = lambda()
        }
        fun activeClusterItemView(lambda: () -> View?){
            activeClusterItemView = lambda()
        }
        fun clusterItemAnchor(lambda: () -> Pair<Float, Float>?){
            clusterItemAnchor = lambda()
        }
        fun clusterLayout(lambda: () -> Int){
            clusterLayout = lambda()
        }
        fun clusterAnchor(lambda: () -> Pair<Float, Float>?){
            clusterAnchor = lambda()
        }
        fun minClusterSize(lambda: () -> Int){
            minClusterSize = lambda()
        }
        fun locationRefreshRateMs(lambda: () -> Long){
            locationRefreshRateMs = lambda()
        }
        fun gpsFastestLocationRefreshRateMs(lambda: () -> Long){
            gpsFastestLocationRefreshRateMs = lambda()
        }
        fun gpsLocationMinimumDisplacementMeters(lambda: () -> Float){
            gpsLocationMinimumDisplacementMeters = lambda()
        }
        fun gpsPowerPlanPriority(lambda: () -> Int){
            gpsPowerPlanPriority = lambda()
        }

        fun setMapListener(){
            if(activity is MapListener) mapListener = activity as MapListener
        }

        fun assetManager(lambda: () -> AssetManager?){
            assetManager = lambda()
        }

        fun geoJsonString(lambda: () -> String?){
            geoJsonString = lambda()
        }

        fun geoJsonStyle(lambda: () -> Style?){
            geoJsonStyle = lambda()
        }


        /**
         * Passes every stored value in constructor order. Constructing starts the asynchronous map
         * load immediately.
         */
        fun build(): WeldadorMap {
            return WeldadorMap(activity, mapId, mapType, mapStyle, locationType, mapUiSettings,
                    paddingStart, paddingTop, paddingEnd, paddingBottom, padding,
                    ownMarkerOptions, zoomLevel, minMaxZoomLevels, markerOptionsList, activeMarkerIndex, clusterMarkerList,
                    clusterItemView, activeClusterItemView, clusterItemAnchor, clusterLayout, clusterAnchor, minClusterSize,
                    locationRefreshRateMs, gpsFastestLocationRefreshRateMs, gpsLocationMinimumDisplacementMeters, gpsPowerPlanPriority,
                    assetManager, geoJsonString, geoJsonStyle)
        }
    }

}
