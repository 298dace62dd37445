/*
 * Shows one type of a city's points of interest as clustered markers, with a panel naming the
 * selected one and a dialog that switches the type. onCreate reads the type, then loadPoiList gets
 * the list from the cached city or the presenter. poisDone stores and filters the list, then
 * builds the map. onMapLoaded, marker taps and type changes all end in selectPoi, which indexes
 * filteredPois and fills the panel. clusterType holds the current type name, and filtering
 * compares it with each POI's type string.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.presenter.PoiPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.MapPoiListAdapter
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.zengomaps.ClusterMarker
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.MarkerHelper
import eu.weldador.zengomaps.WeldadorMap

import kotlinx.android.synthetic.main.activity_poi_list_map.*

import timber.log.Timber

/**
 * Serves as the map's listener, the presenter's view and the list adapter's click listener, so the
 * map, the data load and the item taps all call back into this one activity.
 */
class PoiMapActivity : BaseMapActivity(), WeldadorMap.MapListener,
        PoiPresenter.View, MapPoiListAdapter.OnItemClickListener {

    private var poiPresenter = PoiPresenter(this)
    private lateinit var pois: List<PoiData>
    private lateinit var filteredPois: List<PoiData>
    /**
     * Nothing here reassigns it, so each load and each filter change starts by selecting the first
     * filtered POI.
     */
    private var initialIndex: Int = 0
    private lateinit var selectedPoi: PoiData
    /**
     * Display names stored in enum ordinal order, so a dialog position maps straight back through
     * PoiType.values().
     */
    private val poiTypeList = mutableListOf<String>()
    private lateinit var poiType: PoiType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_list_map)

        setSupportActionBar(toolbar)
        setToolbar(getString(R.string.map_title))
        addPresenter(poiPresenter)
        // The intent must carry a PoiType under this key; otherwise the cast throws and the
        // activity fails to start.
        poiType = intent.getSerializableExtra(Constants.POI_TYPE_KEY) as PoiType
        // Set before loadPoiList, because poisDone filters by this name, possibly at once when the
        // city's POIs are cached.
        clusterType = poiType.name

        loadPoiList()

        // selectedPoi is lateinit, so a tap before the first selectPoi opens nothing.
        poiInfoContainer.setOnClickListener { if (::selectedPoi.isInitialized) startActivity(Intent(this, PoiDetailActivity::class.java).putExtra(Constants.POI_KEY, selectedPoi)) }
        poiTypeSelector.setOnClickListener { openTypeFilter() }
    }

    override fun initMap() {
        val builder = WeldadorMap.WeldadorMapBuilder()
        builder.mapId { R.id.map }
        builder.padding { ViewHelper().dpToPx(40) }
        builder.locationType { LocationType.Gps }
        builder.ownMarkerOptions { getOwnMarkerOptions() }
        // Marker views come from lambdas, so they use the value of clusterType at the time the map
        // builds them.
        builder.clusterItemView { ANMarker(rootView, clusterType) }
        builder.activeClusterItemView { ANMarker(rootView, clusterType, active = true) }
        builder.clusterItemAnchor { ANMarker.MARKER_ANCHOR }
        builder.clusterLayout { R.layout.marker_an_cluster }
        // Reads filteredPois, so initMap may only run after poisDone has assigned it.
        builder.clusterMarkerList { getPoiClusterMarkerList(filteredPois) }
        builder.minClusterSize { 5 }

        buildMap(builder)
    }

    private fun initTypeFilter() {
        for (type: PoiType in PoiType.values()) {
            // Each type needs a string resource named menu_ plus its name; a type named X looks up
            // menu_X. Looping in ordinal order over an empty list makes each insert an append.
            poiTypeList.add(type.ordinal, resources.getString(resources.getIdentifier("menu_" + type.name, "string", packageName)))
        }
        setSelection()
    }

    private fun openTypeFilter() {
        // The types filter the POIs, so the dialog opens only once they are loaded.
        if (!::pois.isInitialized) return
        // Kept only as a guard: once the POIs are loaded, poisDone has already filled the list.
        if (poiTypeList.isEmpty()) {
            initTypeFilter()
        }
        AlertDialog.Builder(this, R.style.ANPoiTypeDialog)
                .setItems(poiTypeList.toTypedArray()) { _, which ->
                    Timber.i("onClick: " + poiTypeList[which])

                    poiType = PoiType.values()[which]
                    setSelection()
                    clusterType = poiType.name
                    // The filter must run before reInitMap, which builds its markers from this
                    // list; a type with no POIs yields an empty map and selects nothing.
                    filteredPois = pois.filter { it.type == clusterType }

                    // Passes the same settings as the builder in initMap, but with marker views
                    // and markers for the new type.
                    weldadorMap.reInitMap(
                            clusterItemView = ANMarker(rootView, clusterType),
                            activeClusterItemView = ANMarker(rootView, clusterType, active = true),
                            activeMarkerIndex = initialIndex,
                            clusterItemAnchor = ANMarker.MARKER_ANCHOR,
                            clusterMarkerList = getPoiClusterMarkerList(filteredPois),
                            clusterLayout = R.layout.marker_an_cluster,
                            minClusterSize = 5
                    )
                    selectPoi(initialIndex)
                }
                .show()
    }

    private fun setSelection() {
        // Label and icon both come from names built from the type, menu_<name> and ic_<name>, so
        // both resources must exist for every type.
        poiTypeName.text = resources.getString(resources.getIdentifier("menu_" + poiType.name, "string", packageName))
        poiTypeIcon.setImageDrawable(resources.getDrawable(resources.getIdentifier("ic_" + poiType.name, "drawable", packageName), null))
    }

    private fun loadPoiList() {
        // When no city is chosen yet, it loads one and runs again from the callback; the second
        // run finds the city set.
        if (CityHolder.selectedCity == null) {
            loadCity { loadPoiList() }
            return
        }

        // Cached POIs skip the network. Otherwise the presenter fetches them, and poisDone is the
        // View callback that takes the list.
        if (CityHolder.selectedCity!!.pois.isNotEmpty()) {
            poisDone(CityHolder.selectedCity!!.pois)
        } else {
            poiPresenter.getAllPoiForCity(preferences.languageId.toInt(), preferences.cityId.toInt())
        }
    }

    override fun poisDone(pois: List<PoiData>) {
        // Keeps the full list so the type dialog can filter it again without a new fetch.
        this.pois = pois
        filteredPois = pois.filter { it.type == clusterType }

        // openTypeFilter waits for this call, which fills the list, so the dialog never adds the
        // names a second time.
        initTypeFilter()
        initMap()
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        // Gestures are turned on only once the map has loaded.
        weldadorMap.enableAllGestures()

        // The first selection waits for the map, because selectPoi reads and sets the map's active
        // marker index.
        selectPoi(initialIndex)
    }

    override fun onPoiItemClick(poi: PoiData) {
        startActivity(Intent(this, PoiDetailActivity::class.java)
                .putExtra(Constants.POI_KEY, poi))
    }

    override fun onClusterItemClick(clusterItem: ClusterMarker?): Boolean {
        // Repaints every marker, so only the tapped one shows the active view and the one that was
        // active before goes back to normal.
        val markers = weldadorMap.getClusterItemMarkers()
        clusterItem?.also { item ->
            val currentMarker: Marker? = weldadorMap.getClusterItemMarker(item)

            //Update map markers appearance
            markers?.forEach { marker ->
                marker.setIcon(MarkerHelper().getMarkerView(ANMarker(rootView, clusterType, active = marker == currentMarker)))
            }

            // item.index is a position in filteredPois, the list the markers were built from.
            selectPoi(item.index)
        }
        return true
    }

    override fun onClusterClick(cluster: Cluster<ClusterMarker>?): Boolean {
        Timber.i(cluster.toString())
        return super.onClusterClick(cluster)
    }

    private fun selectPoi(index: Int) {
        // The first clause lets a reselect of the initial index pass even when it is already
        // active, so the info panel is filled after the map loads or the filter changes; otherwise
        // re-clicking the active marker is ignored.
        // An empty filtered list selects nothing.
        if (filteredPois.isNotEmpty() && (initialIndex == weldadorMap.activeMarkerIndex || weldadorMap.activeMarkerIndex != index)) {
            // Set before the panel is filled, so a later tap on the same marker fails the check
            // above.
            weldadorMap.activeMarkerIndex = index
            // Indexes refer to filteredPois, not pois.
            selectedPoi = filteredPois[index]
            name.text = selectedPoi.name
            address.text = selectedPoi.address
        }
    }
}
