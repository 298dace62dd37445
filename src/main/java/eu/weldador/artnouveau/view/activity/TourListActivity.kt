/*
 * Shows the selected city's tours in a list and the buildings on those tours on a clustered map.
 * On resume, until the list has been shown once, tours are read from CityHolder's selected city or
 * fetched through TourPresenter. tourDone fills the list, caches the tours on the city, then
 * starts building loading the same way. buildingDone caches the buildings, builds the map from one
 * entry per tour building, and gives each tour its own buildings sorted by ordering. When no city
 * is selected, loadCity is given a callback that reruns the same loader; the floating button and
 * list items open other screens.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.presenter.BuildingPresenter
import eu.weldador.artnouveau.presenter.TourPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.TourListAdapter
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager
import eu.weldador.zengomaps.WeldadorMap
import kotlinx.android.synthetic.main.activity_tour_list.*
import java.io.Serializable

class TourListActivity : BaseMapActivity(), TourListAdapter.OnItemClickListener,
        BuildingPresenter.View, TourPresenter.View {

    init {
        // Matches the building-type marker views configured in initMap.
        clusterType = ANMarker.TYPE_BUILDING
    }

    private var buildingPresenter = BuildingPresenter(this)
    private var tourPresenter = TourPresenter(this)

    private var tourBuildings: List<BuildingData> = mutableListOf()
    /**
     * Set only in setTourList, so each onResume retries loading until the tour list has been
     * shown.
     */
    private var isLoaded = false
    private var tourlist: List<TourData> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour_list)
        setSupportActionBar(toolbar)
        setToolbar(getString(R.string.tours_title))
        addPresenter(buildingPresenter, tourPresenter)
        floatingActionButton.setOnClickListener {
              // tourBuildings stays empty until buildingDone runs, so an early tap sends an empty
              // list.
              startActivity(Intent(this, BuildingListMapActivity::class.java).putExtra(Constants.BUILDING_LIST_KEY, tourBuildings as Serializable))
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            loadTourData()
        }
    }

    /**
     * Called only from buildingDone, after tourBuildings is assigned, because clusterMarkerList
     * reads that field when the map is built.
     */
    override fun initMap() {
        WeldadorMap.WeldadorMapBuilder().apply {
            mapId { R.id.map }
            padding { ViewHelper().dpToPx(50) }
            clusterItemView { ANMarker(rootView, ANMarker.TYPE_BUILDING) }
            activeClusterItemView { ANMarker(rootView, ANMarker.TYPE_BUILDING, active = true) }
            clusterItemAnchor { ANMarker.MARKER_ANCHOR }
            clusterLayout { R.layout.marker_an_cluster }
            clusterMarkerList { getBuildingClusterMarkerList(tourBuildings) }
            minClusterSize { 2 }
        }.apply {
            buildMap(this)
        }
    }

    private fun loadTourData() {
        when (CityHolder.selectedCity) {
            null -> loadCity(object : Callback {
                override fun call() {
                    loadTourData()
                }
            })
            else -> when (CityHolder.selectedCity!!.tours.isEmpty()) {
                true -> tourPresenter.getAllToursForCity(preferences.languageId.toInt(),
                        preferences.cityId.toInt())
                false -> tourDone(CityHolder.selectedCity!!.tours)
            }
        }
    }

    private fun loadBuildingData() {
        when (CityHolder.selectedCity) {
            null -> loadCity(object : Callback {
                override fun call() {
                    loadBuildingData()
                }
            })
            else -> when (CityHolder.selectedCity!!.buildings.isEmpty()) {
                true -> buildingPresenter.getAllBuildingForCity(preferences.languageId.toInt(),
                        preferences.cityId.toInt())
                false -> buildingDone(CityHolder.selectedCity!!.buildings)
            }
        }
    }

    override fun tourDone(tours: List<TourData>) {
        setTourList(tours)
        // Tours are stored on the city before loading buildings because buildingDone iterates
        // CityHolder.selectedCity!!.tours, not this list.
        CityHolder.selectedCity!!.tours = tours
        loadBuildingData()
    }

    override fun buildingDone(buildings: List<BuildingData>) {
        CityHolder.selectedCity!!.buildings = buildings
        // Buildings with tourId 0 are dropped from both the map and every tour.
        val filteredBuildings = buildings.filter { building -> building.tourId != 0 }.toMutableList()
        // The map shows each building once; the tours keep every tour entry
        tourBuildings = filteredBuildings.distinctBy { it.id }.toMutableList()
        initMap()
        // Example: entries with tourId 3 and ordering 2 then 1 give tour 3 the list [ordering 1,
        // ordering 2]. A tour with no matching building gets an empty list.
        for (tour in CityHolder.selectedCity!!.tours) {
            val tempBuildings: MutableList<BuildingData> = mutableListOf()
            for (building in filteredBuildings) {
                if (tour.id == building.tourId) {
                    tempBuildings.add(building)
                }
            }
            if (tempBuildings.size > 1) {
                tempBuildings.sortBy { building -> building.ordering }
            }
            tour.buildings = tempBuildings
        }
    }

    private fun setTourList(tours: List<TourData>) {
        // Kept in a field as well as handed to the adapter built below.
        tourlist = tours as MutableList<TourData>
        val fileManager = FileManager(this)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        tourList.layoutManager = linearLayoutManager
        // A new adapter and layout manager replace any earlier ones on each call.
        val adapter = TourListAdapter(fileManager, tours)
        adapter.setOnItemClickListener(this)
        tourList.adapter = adapter
        isLoaded = true
    }

    override fun onTourItemClick(tour: TourData) {
        startActivity(Intent(this, TourDetailActivity::class.java).putExtra(Constants.TOUR_KEY, tour))
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        // The map container is made visible only after the map reports that it has loaded.
        mapContainer.visibility = View.VISIBLE
    }
}
