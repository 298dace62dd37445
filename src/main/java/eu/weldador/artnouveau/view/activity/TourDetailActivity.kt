/*
 * Shows one tour passed in through the intent extras: its distance, time, title and description, a
 * list of its buildings and a map with building markers and the tour's GeoJSON route. Buildings
 * come from the cached selected city when the tour is found there, or else from the presenter,
 * which answers through buildingsDone. That callback fills the list, sets isLoaded and only then
 * builds the map. onResume starts loading only while isLoaded is false, and when no city is
 * selected it loads the city first and then retries.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.presenter.TourBuildingPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.BuildingListAdapter
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.WeldadorMap


import kotlinx.android.synthetic.main.activity_tour_detail.*

class TourDetailActivity : BaseMapActivity(), BuildingListAdapter.OnItemClickListener,
                            TourBuildingPresenter.View {

    // Set during construction, so the marker cluster type is in place before any lifecycle or map
    // code runs.
    init {
        clusterType = ANMarker.TYPE_BUILDING
    }

    // Filled only from the serializable extra under TOUR_KEY; setContent reads it right after.
    private lateinit var tour: TourData
    private val tourBuildingPresenter = TourBuildingPresenter(this)
    // Becomes true in buildingsDone, so coming back to this screen does not reload the buildings.
    private var isLoaded = false
    private var buildingList = mutableListOf<BuildingData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour_detail)
        setSupportActionBar(findViewById(R.id.toolbar))
        setToolbar(getString(R.string.tours_title))
        if (intent.extras!= null && intent.extras!!.containsKey(Constants.TOUR_KEY)) {
            tour = intent.extras!!.getSerializable(Constants.TOUR_KEY)
                    as TourData
        }
        addPresenter(tourBuildingPresenter)
        setContent(tour)
        moreOrLess?.setOnClickListener { moreButtonPress() }
        findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            // Once buildingsDone has run, the tour put into the extra has its buildings field set.
            startActivity(Intent(this, TourMapActivity::class.java)
                    .putExtra(Constants.TOUR_KEY,tour))
        }

    }

    override fun onResume() {
        super.onResume()
        if(!isLoaded){
            loadTourData()
        }
    }

    private fun loadTourData() {
        // Example: with no selected city, loadCity runs and its callback calls this method again;
        // the later branches then see a city. The indexOf lookup relies on TourData equality.
        when {
            CityHolder.selectedCity == null -> {
                loadCity(object : Callback {
                    override fun call() {
                        loadTourData()
                    }
                })
            }
            CityHolder.selectedCity!!.tours
                    .indexOf(tour) == -1 -> {
                // Language and city ids are stored as strings and converted to Int here; the
                // presenter's answer arrives in buildingsDone.
                tourBuildingPresenter.getAllBuildingForCityAndTour(
                        preferences.languageId.toInt(),
                        preferences.cityId.toInt(),
                        tour.id
                )
            }
            else -> buildingsDone(CityHolder.selectedCity!!.tours[CityHolder
                    .selectedCity!!.tours.indexOf(tour)].buildings)
        }
    }

    private fun setContent(tour : TourData){
        tourDistance?.text = tour.distance
        tourTime?.text = tour.journeyTime
        tourTitle?.text = tour.title
        // A null description is shown as empty text. The 10-line limit here matches the limit
        // moreButtonPress passes to moreLessClick.
        tourContent?.text = ViewHelper().loadHtmlText(tour.description?:"")
        tourContent.ellipsize = TextUtils.TruncateAt.END
        tourContent.maxLines = 10
    }

    override fun buildingsDone(buildings : List<BuildingData>) {
        // The same list object goes into tour.buildings and the adapter.
        buildingList = buildings as MutableList<BuildingData>
        tour.buildings = buildingList
        val fileManager = FileManager(this)
        val llManager = LinearLayoutManager(this)
        llManager.orientation = LinearLayoutManager.VERTICAL
        llManager.reverseLayout = false
        tourBuildingList?.layoutManager = llManager
        val adapter = BuildingListAdapter(fileManager, buildingList, true)
        adapter.setOnItemClickListener(this)
        tourBuildingList?.adapter = adapter
        scrollView.scrollTo(0, 0)
        isLoaded = true
        // Runs after buildingList is assigned, because initMap builds the markers from that list.
        initMap()
    }

    override fun initMap() {
         val mapBuilder = WeldadorMap.WeldadorMapBuilder().apply {
                mapId{R.id.map}
                // 50 dp of map padding, converted to pixels.
                padding{ ViewHelper().dpToPx(50)}
                locationType{LocationType.Gps}
                ownMarkerOptions{ getOwnMarkerOptions() }
                markerOptionsList{getMarkerOptionsList(buildingList)}
                geoJsonString{tour.geoJson}
                geoJsonStyle{getGeoJsonLineStringStyle()} }
         buildMap(mapBuilder)
    }

    // Sends the clicked building and its index within the list to the detail screen.
    override fun onBuildingItemClick(buildings: List<BuildingData>, position: Int) {
        startActivity(Intent(this, BuildingDetailActivity::class.java)
                .putExtra(Constants.BUILDING_KEY, buildings[position])
                .putExtra(Constants.POSITION_KEY, position))
    }

    private fun moreButtonPress(){
        ViewHelper().moreLessClick(this, tourContent, moreOrLess, 10)
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        // The map container is made visible only once the map reports that it has loaded.
        mapContainer.visibility = View.VISIBLE
    }

}
