/*
 * Drives the app's map screens under Robolectric and checks what each one draws on its map and
 * which screen it opens next. Each test starts an activity through shown or a Robolectric
 * controller, then polls with until while the paused main looper is advanced in 100 ms steps. It
 * then reads markers, polylines and tile overlays from weldadorMap.map, and the intents the
 * activity started. setUp writes language id "2" and city id "1" before any activity starts, and
 * the DAO calls here pass the same 2 and 1, so expected values come from the rows the screens
 * themselves read. tearDown stops Koin so the next test's application can start it again.
 */
package eu.weldador.artnouveau.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import eu.weldador.artnouveau.ArtNouveauApplication
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.artnouveau.view.activity.*
import eu.weldador.zengomaps.MapType
import eu.weldador.zengomaps.WeldadorMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapScreensTest {
    /**
     * The Robolectric application of the running test; each test gets a fresh one, whose onCreate
     * starts Koin.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so the database is fetched when a test uses it, not
     * when the class is constructed before setUp has run.
     */
    private val db get() = DatabaseHolder.getDatabase(app)

    // The application starts Koin in onCreate and never stops it.
    @After fun tearDown() = stopKoin()

    @Before fun setUp() {
        // Set to true because, as MenuScreensTest shows, with false the splash screen finishes and
        // starts itself again to apply the saved language.
        ArtNouveauApplication.isLanguageChangedFromDefault = true
        // Static state outlives a test, so the city a previous test selected is cleared here.
        CityHolder.selectedCity = null
        // commit writes synchronously, so the ids are stored before any activity below reads them;
        // apply would not give that order.
        app.getSharedPreferences(Preferences.PREFERENCES_FILE, 0).edit()
            .putString(Preferences.LANGUAGE_ID_KEY, "2").putString(Preferences.CITY_ID_KEY, "1").commit()
    }

    /**
     * Polls up to 100 times: each round runs everything due on the main looper within the next 100
     * ms, then asks what, and returns its first non-null value. The 50 ms sleep between rounds
     * lets work on other threads, such as database reads, move on. Giving up throws
     * AssertionError, so a wait that never succeeds fails the test.
     */
    private fun <T : Any> until(what: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // repeat is inline, so this return leaves until itself, not just the lambda.
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Marker positions as (latitude, longitude) pairs in the map's own order, so list comparisons
     * also check the order.
     */
    private fun positions(a: BaseMapActivity) = a.weldadorMap.map.markers.map { it.position.latitude to it.position.longitude }

    /**
     * single() fails the test unless the map holds exactly one polyline.
     */
    private fun route(a: BaseMapActivity) = a.weldadorMap.map.polylines.single().points.map { it.latitude to it.longitude }

    /**
     * The !! fails the test at once for a building without coordinates.
     */
    private fun at(b: BuildingData) = b.latitude!! to b.longitude!!

    /** Starts a map screen with the caller's intent and waits until its map shows markers. */
    private fun <A : BaseMapActivity> shown(cls: Class<A>, intent: Intent = Intent(app, cls)): A {
        // setup() runs create, start, postCreate, resume and visible. In the wait below, reading
        // the map may throw before it exists, and runCatching turns that into null so polling goes
        // on.
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        // Once the map container shows, the map lays out and the camera goes to the items.
        until { runCatching { a.weldadorMap.map.takeIf { it.markers.isNotEmpty() && it.cameraPosition.zoom > 10 } }.getOrNull() }
        // Screens without a mapContainer view skip this check.
        a.findViewById<View>(R.id.mapContainer)?.let { assertTrue(it.isShown) }
        return a
    }

    /**
     * Each call takes the next intent off the shadow's queue; if none was started, the non-null
     * return type makes the call throw.
     */
    private fun started(a: BaseMapActivity): Intent = shadowOf(a).nextStartedActivity

    private fun text(a: BaseMapActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    // Jobs 6, 11, 14 (list maps: clustered markers once the container shows), 8, 12, 16 (detail maps).
    @Test fun listAndDetailScreensShowTheirItemsOnTheMap() {
        // The two list screens only have to reach the shown state with markers.
        shown(BuildingListActivity::class.java)
        shown(TourListActivity::class.java)
        // The city's second point is the one the restaurant list must show alone.
        val restaurant = db.poiDao().getAllPoisForCity(2, 1).blockingFirst()[1]
        val poiList = shown(PoiListActivity::class.java, Intent(app, PoiListActivity::class.java).putExtra("type", PoiType.restaurant))
        // The list builds its map twice over, so the one marker may be drawn twice.
        assertEquals(setOf(restaurant.latitude to restaurant.longitude), positions(poiList).toSet())
        // The detail screen takes the point itself in the "Poi" extra; here the position list must
        // hold exactly one entry, with no duplicate.
        val poi = shown(PoiDetailActivity::class.java, Intent(app, PoiDetailActivity::class.java).putExtra("Poi", restaurant))
        assertEquals(listOf(restaurant.latitude to restaurant.longitude), positions(poi))
        val building = db.buildingDao().getAllBuildingForCity(2, 1).blockingFirst()[2]
        // "Position" is the building's index in the city list, matching the [2] it was taken from.
        val detail = shown(BuildingDetailActivity::class.java,
            Intent(app, BuildingDetailActivity::class.java).putExtra("Building", building).putExtra("Position", 2))
        assertEquals(listOf(at(building)), positions(detail))
        // The tour's buildings in order: one marker each, and the GeoJSON route through them.
        val tour = db.tourDao().getAllToursForCity(2, 1).blockingFirst()[0]
        // The tour's buildings in DAO order; both the markers and the polyline points must follow
        // this order exactly.
        val route = db.buildingDao().getAllBuildingForCityAndTour(2, 1, tour.id).blockingFirst().map { at(it) }
        val tourDetail = shown(TourDetailActivity::class.java, Intent(app, TourDetailActivity::class.java).putExtra("Tour", tour))
        assertEquals(route, positions(tourDetail))
        assertEquals(route, route(tourDetail))
    }

    // Job 7: the list's map button opens the map; a building's marker selects it; its name opens the detail.
    @Test fun buildingMapSelectsTheClickedBuilding() {
        val list = shown(BuildingListActivity::class.java)
        // The list's floating button starts the building map with the whole list in the
        // "BuildingList" extra.
        list.findViewById<View>(R.id.floatingActionButton).performClick()
        val intent = started(list)
        // The extra comes back as a Serializable, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST") val buildings = intent.getSerializableExtra("BuildingList") as List<BuildingData>
        val a = shown(BuildingListMapActivity::class.java, intent)
        // Before any click the first building is selected.
        assertEquals(buildings[0].name, text(a, R.id.name))
        // Zoomed in, the clusters part into one marker per building.
        a.weldadorMap.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(46.252, 20.146), 20f))
        // getClusterItemMarkers may be null or hold clusters while the camera change is applied,
        // so the wait lasts until there is one marker per building.
        val markers = until { a.weldadorMap.getClusterItemMarkers()?.takeIf { it.size == buildings.size } }
        // first() fails the test if no marker has building 3's latitude; if several share it, the
        // first is clicked.
        a.weldadorMap.map.markerClickListener.onMarkerClick(markers.first { it.position.latitude == buildings[3].latitude })
        assertEquals(buildings[3].name, text(a, R.id.name))
        a.findViewById<View>(R.id.buildingView).performClick()
        // The detail intent carries the clicked building and its index 3 in the passed list.
        started(a).let { assertEquals(buildings[3], it.getSerializableExtra("Building")); assertEquals(3, it.getIntExtra("Position", -1)) }
    }

    // The map button tapped before the buildings are there opens nothing; a map opened with no buildings selects none.
    @Test fun buildingMapWithoutBuildingsSelectsNothing() {
        // Granted in advance so no permission request comes up, unlike the location test below,
        // which has to answer one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Only create() runs and the looper is not idled, so the floating button is clicked while
        // the screen has no buildings.
        val list = Robolectric.buildActivity(BuildingListActivity::class.java).create().get()
        list.findViewById<View>(R.id.floatingActionButton).performClick()
        assertNull(shadowOf(list).nextStartedActivity)
        // The map screen is built with a bare intent that has no "BuildingList" extra.
        val a = Robolectric.buildActivity(BuildingListMapActivity::class.java).setup().get()
        // With no buildings there are no markers to wait for, only the map itself; the 500 ms
        // below lets any late work run.
        until { runCatching { a.weldadorMap.map }.getOrNull() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("", text(a, R.id.name))
        a.findViewById<View>(R.id.buildingView).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    // Job 13: the tour map draws markers and route; a marker click scrolls the list to its building.
    @Test fun tourMapScrollsItsListToTheClickedMarker() {
        // The city's second tour; its buildings are read in the same DAO order the map uses.
        val tour = db.tourDao().getAllToursForCity(2, 1).blockingFirst()[1]
        val detail = shown(TourDetailActivity::class.java, Intent(app, TourDetailActivity::class.java).putExtra("Tour", tour))
        // The tour detail's floating button starts the tour map; started(detail) hands its intent
        // to shown.
        detail.findViewById<View>(R.id.floatingActionButton).performClick()
        val a = shown(TourMapActivity::class.java, started(detail))
        val buildings = db.buildingDao().getAllBuildingForCityAndTour(2, 1, tour.id).blockingFirst()
        assertEquals(buildings.map { at(it) }, positions(a))
        assertEquals(positions(a), route(a))
        val list = a.findViewById<RecyclerView>(R.id.tourBuildingList)
        // getMarker(2) is the third marker, which is the third building of the tour.
        a.weldadorMap.map.markerClickListener.onMarkerClick(a.weldadorMap.getMarker(2))
        // The scroll can be smooth, so the wait lasts until item 2 is the first fully visible row.
        until { (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition().takeIf { it == 2 } }
        assertEquals(2, a.weldadorMap.activeMarkerIndex)
        // The !! fails the test if row 2 has no laid-out view holder.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        started(a).let { assertEquals(buildings[2], it.getSerializableExtra("Building")); assertEquals(2, it.getIntExtra("Position", -1)) }
    }

    // Job 15: one type's markers; a marker click fills name and address; the type filter rebuilds the markers.
    @Test fun poiMapFiltersByTypeAndSelectsTheClickedPoint() {
        // By the assertions below, index 0 is the only hotel of the city and index 2 its only
        // experience.
        val pois = db.poiDao().getAllPoisForCity(2, 1).blockingFirst()
        val list = shown(PoiListActivity::class.java, Intent(app, PoiListActivity::class.java).putExtra("type", PoiType.hotel))
        list.findViewById<View>(R.id.floatingActionButton).performClick()
        val a = shown(PoiMapActivity::class.java, started(list))
        // The map opened from the hotel list shows only the hotel.
        assertEquals(listOf(pois[0].latitude to pois[0].longitude), positions(a))
        // The first point is selected from the start: cleared, its name must come back from the click.
        a.findViewById<TextView>(R.id.name).text = ""
        // Clicking the marker refills both fields from the point that marker stands for.
        a.weldadorMap.map.markerClickListener.onMarkerClick(a.weldadorMap.map.markers[0])
        assertEquals(pois[0].name, text(a, R.id.name))
        assertEquals(pois[0].address, text(a, R.id.address))
        // The selector opens an AlertDialog whose rows are clicked by PoiType.ordinal, so its rows
        // follow the enum order.
        a.findViewById<View>(R.id.poiTypeSelector).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, PoiType.experience.ordinal, 0)
        // Switching the type replaces the markers: only the experience point remains, and it
        // becomes the selected one.
        until { positions(a).takeIf { it == listOf(pois[2].latitude to pois[2].longitude) } }
        assertEquals(pois[2].name, text(a, R.id.name))
        assertEquals(a.getString(R.string.menu_experience), text(a, R.id.poiTypeName))
        // Tapping the info box opens the selected point's detail with it in the "Poi" extra.
        a.findViewById<View>(R.id.poiInfoContainer).performClick()
        assertEquals(pois[2], started(a).getSerializableExtra("Poi"))
    }

    // The type selector waits for the points; a type with no points in the city (none in Subotica) selects none.
    @Test fun poiMapWaitsForItsPointsAndSelectsNothingOfAnEmptyType() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Switches the stored city to id "2" before the screen reads it.
        Preferences(app).cityId = "2"
        val controller = Robolectric.buildActivity(PoiMapActivity::class.java,
            Intent(app, PoiMapActivity::class.java).putExtra("PoiType", PoiType.hotel)).create()
        val a = controller.get()
        // Only create() has run; with no points yet the selector click opens no dialog.
        a.findViewById<View>(R.id.poiTypeSelector).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        // Finishes the lifecycle that setup() would have run in one call.
        controller.start().resume().visible()
        until { runCatching { a.weldadorMap.map }.getOrNull() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        a.findViewById<View>(R.id.poiTypeSelector).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog lists every PoiType, including ones the city has no points of.
        assertEquals(PoiType.values().size, dialog.listView.adapter.count)
        dialog.listView.performItemClick(null, PoiType.restaurant.ordinal, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The chosen type's name shows even though it has no points, while the name field stays
        // empty.
        assertEquals(a.getString(R.string.menu_restaurant), text(a, R.id.poiTypeName))
        assertEquals("", text(a, R.id.name))
        // With nothing selected the info box opens no detail.
        a.findViewById<View>(R.id.poiInfoContainer).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    // Job 19: permission request, own marker following location, provider off/on snackbar, settings failure.
    @Test fun locationDrivesOwnMarkerAndGpsSnackbar() {
        val building = db.buildingDao().getAllBuildingForCity(2, 1).blockingFirst()[0]
        // The detail map is started without the location permission, so it has to ask for it.
        val controller = Robolectric.buildActivity(BuildingDetailActivity::class.java,
            Intent(app, BuildingDetailActivity::class.java).putExtra("Building", building).putExtra("Position", 0)).setup()
        val a = controller.get()
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        // Waits until the screen has requested fine location, which it does after the map is
        // ready.
        until { shadowOf(a).lastRequestedPermission?.takeIf { permission in it.requestedPermissions } }
        // Robolectric only records the request; the test grants it and hands the result back by
        // hand with the map's own request code.
        shadowOf(app).grantPermissions(permission)
        a.onRequestPermissionsResult(WeldadorMap.LOCATION_PERMISSION_RC, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val location = shadowOf(a.getSystemService(LocationManager::class.java))
        // A simulated fix reaches only listeners already registered, so the wait lasts until the
        // screen listens to GPS.
        until { Unit.takeIf { location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() } }
        location.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.26; longitude = 20.15 })
        // The own-position marker has to show up at the simulated fix.
        until { positions(a).takeIf { 46.26 to 20.15 in it } }
        // Null while no snackbar text view is on screen, so it can be passed to until directly.
        val snackbar = { a.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.isShown } }
        // Robolectric keeps location state per context and hands receivers the sender's (the application's) context.
        val turn = { provider: String, on: Boolean ->
            for (c in listOf(app, a)) shadowOf(c.getSystemService(LocationManager::class.java)).setProviderEnabled(provider, on)
        }
        // Turning GPS off has to bring up the gps-disabled snackbar.
        turn(LocationManager.GPS_PROVIDER, false)
        assertEquals(a.getString(R.string.map_gps_disabled), until(snackbar).text.toString())
        // Turning it back on has to dismiss that snackbar.
        turn(LocationManager.GPS_PROVIDER, true)
        until { Unit.takeIf { snackbar() == null } }
        // With every provider off the settings check on resume fails with a resolvable error.
        controller.pause()
        turn(LocationManager.NETWORK_PROVIDER, false)
        turn(LocationManager.GPS_PROVIDER, false)
        controller.resume()
        // until fails the test if no snackbar comes up.
        until(snackbar)
    }

    // Job 20: offline tiles come from the assets by level, zoom, x, y, else the shared fallback image; a new level
    // replaces the overlay.
    @Test fun offlineMapServesTilesFromAssetsByLevel() {
        val poi = db.poiDao().getAllPoisForCity(2, 1).blockingFirst()[0]
        val a = shown(PoiDetailActivity::class.java, Intent(app, PoiDetailActivity::class.java).putExtra("Poi", poi))
        // A second map on the same activity and map view, of type Offline, reading tiles from the
        // activity's assets.
        val offline = WeldadorMap.WeldadorMapBuilder().apply {
            activity { a }; mapId { R.id.map }; mapType { MapType.Offline }; assetManager { a.assets }
        }.build()
        // singleOrNull gives null while there are none or several overlays, so the wait lasts
        // until exactly one is attached.
        val overlay = until { runCatching { offline.map.tileOverlays.singleOrNull() }.getOrNull() }
        // TileProvider.getTile takes x, y and zoom; this tile has no asset of its own, so the
        // fallback image's bytes come back.
        assertArrayEquals(a.assets.open("out_of_tiles.png").readBytes(), overlay.tileProvider.getTile(3, 7, 5).data)
        // The builder starts the overlay at some level, and setting level 2 has to swap it.
        offline.setLevel(2)
        // single() also requires that the old overlay was removed, not only that a new one was
        // added.
        assertNotSame(overlay, offline.map.tileOverlays.single())
    }
}
