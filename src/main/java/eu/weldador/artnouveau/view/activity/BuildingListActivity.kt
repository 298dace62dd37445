package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.presenter.BuildingPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.BuildingListAdapter
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager
import eu.weldador.zengomaps.MapUiSettings
import eu.weldador.zengomaps.WeldadorMap
import kotlinx.android.synthetic.main.activity_building_list.*
import java.io.Serializable

/**Displays list of buildings, list fills RecyclerView
 *
 */
class BuildingListActivity : BaseMapActivity(), BuildingListAdapter.OnItemClickListener, BuildingPresenter.View {

    private val buildingPresenter = BuildingPresenter(this)
    private lateinit var buildingName: String
    private lateinit var buildings: List<BuildingData>
    private var fromQRLoaded: Boolean = false
    private var isLoaded: Boolean = false

    init {
        clusterType = ANMarker.TYPE_BUILDING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_list)
        setSupportActionBar(toolbar)

        val title = getString(R.string.art_nouvou_buildings)
        setToolbar(title)
        addPresenter(buildingPresenter)
        if (intent.extras != null) {
            if (intent.extras!!.getString(Constants.QR_KEY) != null) {
                buildingName = intent.extras!!.getString(Constants.QR_KEY)!!
                fromQRLoaded = true
                // The extra is removed so the QR lookup runs once for this intent and not again
                // when the activity is recreated with the same intent.
                intent.removeExtra(Constants.QR_KEY)
            }
        }

        floatingActionButton.setOnClickListener {
            val intent = Intent(this,BuildingListMapActivity::class.java)
            // buildings is lateinit and set only in buildingDone, so a tap before loading finishes
            // does nothing.
            if (::buildings.isInitialized) startActivity(intent.putExtra(Constants.BUILDING_LIST_KEY,buildings as Serializable))
        }


    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen; the flag, set in setBuildingList, stops the
        // buildings from being loaded and the map rebuilt each time.
        if(!isLoaded){
            loadBuildingData()
        }

    }

    /**
     * Loads buildings from [CityHolder.selectedCity]
     * if buildings are downloaded, then display them
     * else go to [BuildingPresenter.getAllBuildingForCity]
     */
    private fun loadBuildingData(){
        // With no city selected yet, the city is loaded first and this method runs again from the
        // callback.
        if(CityHolder.selectedCity == null) loadCity(Callback { loadBuildingData() })
        else {
            // An empty list counts as not yet downloaded, so a city that really has no buildings
            // is fetched again on every call.
            if (CityHolder.selectedCity!!.buildings.isEmpty()) {
                buildingPresenter.getAllBuildingForCity(preferences.languageId.toInt(), preferences.cityId.toInt())
            }
            else buildingDone(CityHolder.selectedCity!!.buildings)
        }
    }

    /**
     * Saves loaded buildings into [CityHolder.selectedCity], and filters out repeated buildings in the list
     * after filtering out duplicates it sets map [initMap] and sets list to Recycler view adapter [setBuildingList]
     */
    override fun buildingDone(buildings: List<BuildingData>) {
        val city = CityHolder.selectedCity!!
        // The city keeps the full list as received, duplicates included, so the map markers built
        // from it in initMap are not de-duplicated.
        city.buildings = buildings

        // De-duplicates by building id, keeping the first occurrence and the original order; for
        // example ids 3, 5, 3, 7 give a list of ids 3, 5, 7.
        val set = HashSet<Any>()
        val newList = ArrayList<BuildingData>()
        for (building in buildings) {
            if (set.add(building.id)) {
                newList.add(building)
            }
        }

        this.buildings = newList
        initMap()
        setBuildingList(this.buildings)
        if (fromQRLoaded) {
            // Uses the raw list, not the de-duplicated one, so the match is the first entry with
            // this QR code, and the position sent is its index in the raw list; if no building has
            // this QR code, the list stays open.
            buildings.firstOrNull { it.qr == buildingName }?.let { data ->
                startActivity(Intent(this, BuildingDetailActivity::class.java).putExtra(Constants.BUILDING_KEY, data).putExtra(Constants.POSITION_KEY, buildings.indexOf(data)))
            }
            // Cleared so that later calls to buildingDone do not open the detail screen again.
            fromQRLoaded = false
        }

    }

    /**Initialising [WeldadorMap] with [ANMarker]s for every [BuildingData] received from [CityHolder.selectedCity]
     * @see ANMarker, WeldadorMap
     */
    override fun initMap() {

        val mapBuilder = WeldadorMap.WeldadorMapBuilder()
        mapBuilder.mapId { R.id.map }
        mapBuilder.padding{ViewHelper().dpToPx(40)}
        mapBuilder.clusterItemView { ANMarker(rootView, clusterType) }
        mapBuilder.activeClusterItemView { ANMarker(rootView, clusterType, active = true) }
        mapBuilder.clusterItemAnchor { ANMarker.MARKER_ANCHOR }
        mapBuilder.clusterLayout { R.layout.marker_an_cluster }
        mapBuilder.clusterMarkerList { getBuildingClusterMarkerList(CityHolder.selectedCity!!.buildings) }
        // A cluster needs at least two markers; a single building is shown as its own marker.
        mapBuilder.minClusterSize { 2 }
        mapBuilder.mapUiSettings { MapUiSettings() }

        buildMap(mapBuilder)
    }

    /**Setting [BuildingData] to Recycler view
     * @param buildings : List of buildings to display in Recycler view
     */
    private fun setBuildingList(buildings: List<BuildingData>){
        val fileManager = FileManager(this)
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)

        // Safe calls skip the setup if the view is absent from the layout, but isLoaded is still
        // set.
        buildingList?.layoutManager = mLayoutManager
        buildingList?.setHasFixedSize(true)
        val adapter = BuildingListAdapter(fileManager, buildings,false)
        adapter.setOnItemClickListener(this)
        buildingList?.adapter = adapter
        isLoaded = true
    }

    /**Callback when item from recycler view is clicked
     * @param buildings : List of buildings
     * @param position : Position of clicked item in list
     *
     * Then passes it to [BuildingDetailActivity] using [Intent]
     */
    override fun onBuildingItemClick(buildings: List<BuildingData>, position: Int) {
        startActivity(Intent(this, BuildingDetailActivity::class.java).putExtra(Constants.BUILDING_KEY, buildings[position]).putExtra(Constants.POSITION_KEY, position))
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        mapContainer.visibility = View.VISIBLE
    }
}
