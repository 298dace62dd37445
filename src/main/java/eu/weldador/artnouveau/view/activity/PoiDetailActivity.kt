/*
 * Shows one point of interest, read as a serialized PoiData from the launching intent, with its
 * details, an optional horizontal mini gallery and a map centred on it. onCreate registers the
 * gallery presenter, fills the views through setContent and then builds the map. The presenter
 * answers through galleryResourceIdsDone, which stores the resources so that onItemClick can pass
 * them, with the tapped position, to GalleryActivity. Opening hours and description sit in a
 * collapsible block whose open state is kept in isMoreVisible.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.GalleryData
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.presenter.GalleryPresenter
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.MiniGalleryAdapter
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.WeldadorMap

import kotlinx.android.synthetic.main.activity_poi_detail.*

class PoiDetailActivity: BaseMapActivity(), GalleryPresenter.View, MiniGalleryAdapter.OnItemClickListener {
    // Built with this activity as its view; addPresenter must register it before setContent asks
    // it for gallery ids.
    private val galleryPresenter = GalleryPresenter(this)
    private lateinit var poi: PoiData
    // Stays empty until galleryResourceIdsDone runs.
    private var galleryResources:List<ResourceData> = listOf()
    // Starts false to match the block being hidden at the end of setContent.
    private var isMoreVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_poi_detail)

        setSupportActionBar(toolbar)

        // Requires extras, and the poi key must hold a PoiData.
        val bundle = this.intent.extras!!
        poi = bundle.getSerializable(Constants.POI_KEY) as PoiData

        // The title string is found by name, so a poi of type museum needs a string resource named
        // menu_museum.
        val poiTitle = getString(resources.getIdentifier("menu_${poi.type}", "string", packageName))
        setToolbar(poiTitle)

        addPresenter(galleryPresenter)

        setContent(poi)

        this.floatingActionButton?.setOnClickListener {
            // Coordinates are preferred; with latitude 47.5 and longitude 0.0 the text address is
            // used instead, and with no usable address an empty string is passed on.
            var address = ""
            if (poi.latitude != 0.0 && poi.longitude != 0.0){
                address = "${poi.latitude}, ${poi.longitude}"
            } else if (poi.address != null && poi.address != "" ){
                address = poi.address!!
            }
            openNavigationIntent(address)
        }

        this.initMap()
    }

    override fun initMap() {
        // The marker list holds only this poi, shown at zoom 15 with 40 dp of padding.
        val builder = WeldadorMap.WeldadorMapBuilder().apply {
            mapId { R.id.map }
            padding { ViewHelper().dpToPx(40) }
            locationType { LocationType.Gps }
            ownMarkerOptions { this@PoiDetailActivity.getOwnMarkerOptions() }
            markerOptionsList { getMarkerOptionsListPoi(listOf(poi)) }
            zoomLevel { 15f }
        }
        this.buildMap(builder)
    }

    private fun setContent(poi:PoiData){

        this.setToolbar(poi)

        // A null galleryId neither hides the list nor requests resources.
        val galleryId = poi.galleryId

        // Only an explicit gallery id of 0 hides the gallery list
        if (galleryId == 0) {
            galleryList.visibility = View.GONE
        } else if (galleryId != null) {
            // The result comes back through galleryResourceIdsDone.
            galleryPresenter.getDbGalleryResourceIds(
                preferences.languageId.toInt(),
                galleryId
            )
        }

        this.poiTitle?.text = poi.name
        val typeNameId = resources.getIdentifier("menu_${poi.type}", "string", packageName)
        this.poiType?.text = getString(typeNameId)
        this.poiAttrAddress?.text = poi.address
        if (poi.phone.isNullOrEmpty()) {
            poiAttrPhoneRow?.visibility = View.GONE
        } else {
            this.poiAttrPhone?.text = poi.phone
        }

        if (poi.web.isNullOrEmpty()) {
            poiAttrWebRow?.visibility = View.GONE
        } else {
            this.poiAttrWeb?.text = poi.web
        }

        // Nothing to expand: hide the toggle and skip the rest
        if(poi.openHours.isNullOrEmpty() && poi.description.isNullOrEmpty()) {
            moreOrLess.visibility = View.GONE
            moreOrLessBlock.visibility = View.GONE
            return
        }

        if (poi.openHours.isNullOrEmpty()) {
            this.poiOpeningHoursRow?.visibility = View.GONE
        } else {
            this.poiOpeningHours?.text = ViewHelper().loadHtmlText(poi.openHours!!)
        }

        if (poi.description.isNullOrEmpty()) {
            this.poiContent?.visibility = View.GONE
        } else {
            this.poiContent?.text = ViewHelper().loadHtmlText(poi.description!!)
        }

        // The early return above means this listener is attached only when there is something to
        // expand.
        this.moreOrLess.setOnClickListener {
            moreOrLessButtonClick()
        }

        // The block starts collapsed, and the first click opens it.
        moreOrLessBlock.visibility = View.GONE
    }

    private fun moreOrLessButtonClick(){
        // Visibility and label change together before the flag flips, so each click alternates
        // between expanded and collapsed.
        if (isMoreVisible) {
            moreOrLessBlock.visibility = View.GONE
            moreOrLess.text = getString(R.string.button_more_label)
        } else {
            moreOrLessBlock.visibility = View.VISIBLE
            moreOrLess.text = getString(R.string.button_less_label)
        }
        isMoreVisible = !isMoreVisible
    }

    // Each report replaces the stored list and installs a new adapter on a fixed-size horizontal
    // layout.
    override fun galleryResourceIdsDone(resourceIds: List<ResourceData>) {
        galleryResources = resourceIds
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        galleryList?.layoutManager = layoutManager
        galleryList?.setHasFixedSize(true)
        val adapter = MiniGalleryAdapter(resourceIds)
        adapter.setOnItemClickListener(this)
        galleryList.adapter = adapter
    }

    override fun onItemClick(position: Int) {
        val intent = Intent(this, GalleryActivity::class.java)
        // A missing galleryId becomes 1 and a missing name becomes an empty string; position is
        // the tapped index in galleryResources.
        intent.putExtra(Constants.GALLERY_DATA_KEY, GalleryData(
                poi.galleryId?: 1,
                poi.name?:"",
                galleryResources,
                position
        )
        )
        startActivity(intent)
    }

    override fun onMapLoaded() {
        super.onMapLoaded()
        // The map container becomes visible only once the map reports that it has loaded.
        mapContainer.visibility = View.VISIBLE
    }
}
