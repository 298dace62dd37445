/*
 * Shows the points of interest of one type for the selected city as a list and as a clustered map.
 * The type comes from the launching intent, and onResume loads the data only until a list has been
 * shown. Data comes from the pois cached on CityHolder's selected city, from the presenter, or
 * after the city itself is loaded. poisDone caches the result on the city, fills the list through
 * setPoiList and builds the map. Tapping an item opens its detail screen, and the floating button
 * opens the map screen for the type.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.presenter.PoiPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.PoiListAdapter
import eu.weldador.artnouveau.view.ui.ANMarker
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager
import eu.weldador.zengomaps.WeldadorMap

import kotlinx.android.synthetic.main.activity_poi_list.*

class PoiListActivity : BaseMapActivity(), PoiListAdapter.OnItemClickListener, PoiPresenter.View {

    private val poiPresenter = PoiPresenter(this)

    // Set only in setPoiList, and initMap reads it for the map markers, so initMap must not run
    // before setPoiList.
    private lateinit var filtered: List<PoiData>

    // Set once the list is filled, so later resumes do not reload the data.
    private var isLoaded = false

    private lateinit var type: PoiType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_poi_list)

        setSupportActionBar(toolbar)
        addPresenter(poiPresenter)
        // The intent must carry a PoiType under "type", or the cast throws; clusterType takes its
        // name for the marker views.
        type = intent.getSerializableExtra("type") as PoiType
        clusterType = type.name
        setToolbar(type)
    }

    override fun onResume() {
        super.onResume()

        if (!isLoaded) {
            loadPoiData()
        }
    }

    override fun initMap() {
        val mapBuilder = WeldadorMap.WeldadorMapBuilder()
        mapBuilder.mapId { R.id.map }
        mapBuilder.padding { ViewHelper().dpToPx(50) }
        mapBuilder.clusterItemView { ANMarker(rootView, clusterType) }
        mapBuilder.activeClusterItemView { ANMarker(rootView, clusterType, active = true) }
        mapBuilder.clusterItemAnchor { ANMarker.MARKER_ANCHOR }
        mapBuilder.clusterLayout { R.layout.marker_an_cluster }
        mapBuilder.clusterMarkerList { getPoiClusterMarkerList(filtered) }
        mapBuilder.minClusterSize { 2 }

        buildMap(mapBuilder)
    }

    private fun loadPoiData() {
        // With no city selected, the city is loaded first and this method runs again through the
        // callback, repeating the check.
        if (CityHolder.selectedCity == null) {
            loadCity(object : Callback {
                override fun call() {
                    loadPoiData()
                }
            })
        } else {
            // An empty pois list counts as not yet fetched, so such a city is always asked for
            // again using the ids from preferences.
            if (CityHolder.selectedCity!!.pois.isEmpty()) {
                poiPresenter.getAllPoiForCity(preferences.languageId.toInt(), preferences.cityId.toInt())
            } else {
                poisDone(CityHolder.selectedCity!!.pois)
            }
        }
    }

    override fun poisDone(pois: List<PoiData>) {
        setPoiList(pois)
        // Caches the list on the city so the next load skips the presenter; the !! needs a city to
        // still be selected.
        CityHolder.selectedCity!!.pois = pois

        findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener { _ ->
            startActivity(Intent(this, PoiMapActivity::class.java).putExtra(Constants.POI_TYPE_KEY, type))
        }

        initMap()
    }

    private fun setPoiList(pois: List<PoiData>) {
        val manager = FileManager(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        poiList.layoutManager = layoutManager

        // Keeps pois whose type string equals the enum name and whose name is neither null nor
        // empty.
        filtered = pois.filter { poi -> poi.type == type.name }.filter { poi -> !poi.name.isNullOrEmpty() }
        val adapter = PoiListAdapter(manager, filtered)

        adapter.setOnItemClickListener(this)

        poiList.adapter = adapter

        initMap()

        isLoaded = true
    }

    override fun onPoiItemClick(poi: PoiData) {
        val detailIntent = Intent(this, PoiDetailActivity::class.java).putExtra(Constants.POI_KEY, poi)
        startActivity(detailIntent)
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        // The map container stays hidden until the map reports it has loaded.
        mapContainer.visibility = android.view.View.VISIBLE
    }
}
