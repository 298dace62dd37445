/*
 * Shows one tour on a map beside a horizontal, snapping list of its buildings, and keeps the
 * highlighted marker in step with the list. The tour arrives serialized in the launching intent.
 * onCreate builds the list, onResume builds the map with the route and the first building active,
 * and onMapLoaded hands the buildings to the map. A scroll that comes to rest highlights the
 * marker of the card it stops on, and a marker click scrolls the list to its building;
 * scrollFromMarkerClick keeps these two paths from acting twice.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.Marker

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.MapTourBuildingListAdapter
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.WeldadorMap

import java.io.Serializable

import timber.log.Timber

class TourMapActivity : BaseMapActivity(), MapTourBuildingListAdapter.OnItemClickListener, WeldadorMap.MapListener {

    private lateinit var adapterBuildingList: MapTourBuildingListAdapter
    private var isLoaded: Boolean = false
    /**
     * Stays true from a marker click that starts a list scroll until the idle event ending it, so
     * the idle handler does not reselect a marker the click already chose.
     */
    private var scrollFromMarkerClick = false
    /**
     * Read from the intent extras in onCreate, and every later method uses it, so it must be set
     * before setBuildingList runs.
     */
    private lateinit var tour: TourData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tour_map)
        setSupportActionBar(findViewById(R.id.toolbar))
        setToolbar(getString(R.string.map_title))

        if (intent.extras != null) {
            if (intent.extras!!.containsKey(Constants.TOUR_KEY)) {
                tour = intent.extras!!.getSerializable(Constants.TOUR_KEY) as TourData
            }
        }

        setBuildingList(tour.buildings)
    }

    override fun initMap() {

        WeldadorMap.WeldadorMapBuilder().run {
            mapId { R.id.map }
            padding { ViewHelper().dpToPx(100) }
            locationType { LocationType.Gps }
            ownMarkerOptions { getOwnMarkerOptions() }
            // Passes 0 as the active index, so the first building starts highlighted and matches
            // the list's starting card.
            markerOptionsList { getMarkerOptionsList(tour.buildings, 0) }
            geoJsonString { tour.geoJson }
            geoJsonStyle { getGeoJsonLineStringStyle() }
            buildMap(this)
        }
    }

    override fun onResume() {
        super.onResume()
        initMap()
    }

    private fun setBuildingList(buildings: List<BuildingData>) {

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.tourBuildingList)
                .apply {
                    layoutManager = linearLayoutManager
                }

        adapterBuildingList = MapTourBuildingListAdapter(buildings)
        adapterBuildingList.setOnItemClickListener(this@TourMapActivity)
        findViewById<RecyclerView>(R.id.tourBuildingList)?.adapter = adapterBuildingList

        val horizontalScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once PagerSnapHelper settles, the first visible card is the snapped one, so
                    // its position names the building to highlight.
                    val index = linearLayoutManager.findFirstVisibleItemPosition()

                    Timber.i("index: $index")

                    if (index != RecyclerView.NO_POSITION) {
                        if (scrollFromMarkerClick) {
                            scrollFromMarkerClick = false
                        } else {
                            changeSelectedMarker(index)
                        }
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.tourBuildingList).addOnScrollListener(horizontalScrollListener)

        // Makes each fling or drag stop on a single card.
        val snapHelper = PagerSnapHelper()
        // Clear any previous fling listener so the snap helper can be attached again
        findViewById<RecyclerView>(R.id.tourBuildingList).onFlingListener = null
        snapHelper.attachToRecyclerView(findViewById(R.id.tourBuildingList))

        isLoaded = true
    }

    /**
     * Moves the highlight by swapping icons. With activeMarkerIndex 0 and index 3, marker 3 gets
     * the active icon, marker 0 gets its plain icon, and the index becomes 3. Nothing changes if
     * there is no marker at index or it is already active.
     */
    private fun changeSelectedMarker(index: Int) {
        val marker = weldadorMap.getMarker(index)
        if (marker != null && index != weldadorMap.activeMarkerIndex) {
            marker.icon = getMarkerOptions(tour.buildings[index], active = true).icon
            weldadorMap.getMarker(weldadorMap.activeMarkerIndex)!!.icon = getMarkerOptions(tour.buildings[weldadorMap.activeMarkerIndex]).icon
            weldadorMap.activeMarkerIndex = index
        }
    }

    override fun onBuildingItemClick(buildings: List<BuildingData?>, position: Int) {
        val intent = Intent(this, BuildingDetailActivity::class.java)
        startActivity(
                intent
                        .putExtra(Constants.BUILDING_KEY, buildings[position] as Serializable)
                        .putExtra(Constants.POSITION_KEY, position))
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val data = marker.tag as BuildingData
            val list = findViewById<RecyclerView>(R.id.tourBuildingList)
            // Looks the building up in the adapter to find the card to scroll to.
            val position = adapterBuildingList.itemPosition(data)
            list.smoothScrollToPosition(position)
            // Set only when a scroll starts, as only a scroll ends with the idle event that clears it.
            scrollFromMarkerClick = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() != position
            // Uses the building's ordering as the marker index, which relies on ordering matching
            // its position in tour.buildings.
            changeSelectedMarker(index = data.ordering)
        }
        return true
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        weldadorMap.run {
            // onMarkerClick later casts each clicked marker's tag to BuildingData.
            setMarkerData(tour.buildings)
            enableAllGestures()
        }
    }
}
