/*
 * Shows a list of buildings from the launching intent as clustered markers on a map and keeps one
 * of them selected, with its name in a panel that opens the detail screen. onCreate reads the list
 * before initMap, because the builder's marker list is built from it. onMapLoaded then selects
 * initialIndex. onClusterItemClick redraws every marker so only the tapped one looks active, then
 * selects its building. selectedBuilding stays uninitialized until a selection succeeds, and the
 * panel's click handler checks for that.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.zengomaps.ClusterMarker
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.MarkerHelper
import eu.weldador.zengomaps.WeldadorMap

import eu.weldador.artnouveau.utils.ViewHelper

import kotlinx.android.synthetic.main.activity_building_list_map.*

class BuildingListMapActivity : BaseMapActivity(), WeldadorMap.MapListener {
    // Starts at 0 and is passed both to the builder as the active marker and to the first
    // selectBuilding call.
    private var initialIndex: Int = 0
    private lateinit var selectedBuilding: BuildingData
    private lateinit var buildings: List<BuildingData>

    init {
        // Set in init so clusterType is in place before onCreate, where the marker views built in
        // initMap read it.
        clusterType = ANMarker.TYPE_BUILDING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_list_map)
        setSupportActionBar(findViewById(R.id.toolbar))
        setToolbar(
            getString(R.string.map_title)
        )

        // A missing bundle or key leaves an empty list rather than failing, so the map simply gets
        // no markers.
        buildings = intent.extras.let { if (it != null && it.containsKey(Constants.BUILDING_LIST_KEY)) it.getSerializable(Constants.BUILDING_LIST_KEY) as List<BuildingData> else listOf() }

        initMap()

        // The detail screen receives the building and its position, found with indexOf, which
        // matches by equality and returns the first equal entry.
        buildingView.setOnClickListener {
            // With no buildings none is selected, so the panel opens nothing.
            if (::selectedBuilding.isInitialized) startActivity(
                Intent(this, BuildingDetailActivity::class.java)
                    .putExtra(Constants.BUILDING_KEY, selectedBuilding)
                    .putExtra(Constants.POSITION_KEY, buildings.indexOf(selectedBuilding))
            )
        }
    }

    override fun initMap() {
        val weldadorMapBuilder = WeldadorMap.WeldadorMapBuilder()

        weldadorMapBuilder.mapId { R.id.map }
        weldadorMapBuilder.padding { ViewHelper().dpToPx(50) }
        weldadorMapBuilder.locationType { LocationType.Gps }
        weldadorMapBuilder.ownMarkerOptions { getOwnMarkerOptions() }
        weldadorMapBuilder.clusterItemView { ANMarker(rootView, clusterType) }
        weldadorMapBuilder.activeClusterItemView { ANMarker(rootView, clusterType, active = true) }
        weldadorMapBuilder.activeMarkerIndex { initialIndex }
        weldadorMapBuilder.clusterItemAnchor { ANMarker.MARKER_ANCHOR }
        weldadorMapBuilder.clusterLayout { R.layout.marker_an_cluster }
        weldadorMapBuilder.clusterMarkerList { getBuildingClusterMarkerList(buildings) }
        weldadorMapBuilder.minClusterSize { 2 }

        buildMap(weldadorMapBuilder)
    }

    override fun onClusterItemClick(clusterMarker: ClusterMarker?): Boolean {
        // Every cluster item marker gets its icon rebuilt, active only when it is the one matched
        // to the tapped cluster marker, so the previous highlight is cleared.
        val clusterItemMarkers = weldadorMap.getClusterItemMarkers()
        clusterMarker?.let {
            val selectedMarker = weldadorMap.getClusterItemMarker(it)
            clusterItemMarkers?.forEach { marker ->
                marker.setIcon(MarkerHelper().getMarkerView(
                    ANMarker(rootView, clusterType, active = selectedMarker == marker)
                ))
            }
            selectBuilding(it.index)
        }
        return true
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        weldadorMap.enableAllGestures()

        // Runs only once the map exists, since selectBuilding reads weldadorMap; this first call
        // fills in selectedBuilding and the name label.
        selectBuilding(initialIndex)
    }

    private fun selectBuilding(index: Int) {
        // Reassigns when the index differs from the active marker, and also whenever the active
        // marker still equals initialIndex, so the first selection in onMapLoaded still fills in
        // selectedBuilding. An empty list selects nothing.
        if (buildings.isNotEmpty() && (initialIndex == weldadorMap.activeMarkerIndex || weldadorMap.activeMarkerIndex != index)) {
            // Example: with the active marker at 0 and initialIndex 0, a tap on index 3 makes
            // marker 3 active and shows building 3. Tapping 3 again skips the block, because 3 is
            // neither 0 nor different from the active index.
            weldadorMap.activeMarkerIndex = index
            selectedBuilding = buildings[index]

            name.text = selectedBuilding.name
        }
    }
}
