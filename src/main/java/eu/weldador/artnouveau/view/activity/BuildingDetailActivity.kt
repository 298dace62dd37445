/*
 * Shows one building's details, a strip of its gallery images and a map marker, and lets the user
 * step to the previous or next building of the selected city. onCreate reads the building and
 * position extras, and loadData then loads the city first, fetches its buildings through
 * BuildingPresenter, or reuses the cached list. buildingDone stores the list, finds the building's
 * index and calls setContent. setContent fills the text views, asks GalleryPresenter for resources
 * (answered in galleryResourceIdsDone) and builds the map. Previous and next replace this activity
 * with a new instance, and gallery taps open VideoActivity or GalleryActivity.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.GalleryData
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.presenter.BuildingPresenter
import eu.weldador.artnouveau.presenter.GalleryPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.artnouveau.view.adapter.MiniGalleryAdapter
import eu.weldador.zengomaps.LocationType
import eu.weldador.zengomaps.MapUiSettings
import eu.weldador.zengomaps.WeldadorMap

import timber.log.Timber

class BuildingDetailActivity : BaseMapActivity(), BuildingPresenter.View, GalleryPresenter.View, MiniGalleryAdapter.OnItemClickListener {

    private val buildingPresenter = BuildingPresenter(this)

    private val galleryPresenter = GalleryPresenter(this)

    /**
     * Set only when the BUILDING_KEY extra is present, yet buildingDone, initMap and the gallery
     * callbacks all read it, so the activity must be launched with that extra.
     */
    private lateinit var building: BuildingData

    /**
     * Index into buildings; the POSITION_KEY value is overwritten in buildingDone by the index
     * found by id.
     */
    private var position = 0

    /**
     * Becomes true only in galleryResourceIdsDone when the building has a video file; onItemClick
     * uses it to shift gallery slots.
     */
    private var hasVideo = false

    /**
     * The list without repeated ids that previous and next walk through.
     */
    private lateinit var buildings: List<BuildingData>

    /**
     * Handed whole to GalleryActivity, which opens it at the tapped index.
     */
    private var galleryResources = emptyList<ResourceData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_detail)
        setSupportActionBar(findViewById(R.id.toolbar))
        val title = getString(R.string.art_nouvou_buildings)
        setToolbar(title)

        addPresenter(buildingPresenter, galleryPresenter)

        if (intent.extras != null) {
            if (intent.extras!!.containsKey(Constants.BUILDING_KEY)) {
                building = intent.extras!!.getSerializable(Constants.BUILDING_KEY) as BuildingData
            }
            if (intent.extras!!.containsKey(Constants.POSITION_KEY)) {
                position = intent.extras!!.getInt(Constants.POSITION_KEY)
            }
        }
        loadData()
        setClickListeners()

    }

    private fun loadData() {
        if (CityHolder.selectedCity == null) {
            // Retries loadData from loadCity's callback.
            loadCity { this@BuildingDetailActivity.loadData() }
        } else {
            CityHolder.selectedCity!!.apply {
                // An empty cached list triggers a fetch with language and city ids from
                // preferences; the result arrives in buildingDone.
                if (buildings.isEmpty()) {
                    buildingPresenter.getAllBuildingForCity(
                        preferences.languageId.toInt(),
                        preferences.cityId.toInt()
                    )
                } else {
                    buildingDone(buildings)
                }
            }
        }
    }

    override fun buildingDone(buildings: List<BuildingData>) {
        // Without the repeats the DAO returns, as the building list numbers its positions
        this.buildings = buildings.distinctBy { it.id }
        // Caches the list as received, repeats included, so the next detail screen skips the fetch
        // and removes the repeats again.
        CityHolder.selectedCity!!.buildings = buildings
        // The building shown is the "Building" extra, found in this list by id, so a position
        // counted in another list (a tour's) still opens it; previous and next go on from there.
        position = this.buildings.indexOfFirst { it.id == building.id }
        // If the building's id is not in the list, indexOfFirst gives -1 and this index throws.
        setContent(this.buildings[position])
    }


    private fun setContent(building: BuildingData) {

        val textView = findViewById<TextView>(R.id.buildingContent)
        // Collapsed to four lines; the moreOrLess button toggles using the same count of 4.
        textView.maxLines = 4

        // Asynchronous; the resources come back through galleryResourceIdsDone.
        galleryPresenter.getDbGalleryResourceIds(
            preferences.languageId.toInt(),
            building.galleryId
        )

        findViewById<TextView>(R.id.buildingTitle)?.text = building.name
        findViewById<TextView>(R.id.buildingAttrName)?.text = building.name
        findViewById<TextView>(R.id.buildingAttrAddress)?.text = building.address
        findViewById<TextView>(R.id.buildingAttrBuildtime)?.text = building.buildDate
        findViewById<TextView>(R.id.buildingAttrStyle)?.text = building.style
        findViewById<TextView>(R.id.buildingAttrArchitect)?.text = building.designers
        findViewById<TextView>(R.id.buildingAttrBuilder)?.text = building.client
        findViewById<TextView>(R.id.buildingAttrClassification)?.text = building.classification
        // A null description is shown as empty text.
        textView?.text = ViewHelper().loadHtmlText(building.description ?: "")

        // The marker comes from the building field, which has the same id as the building shown.
        initMap()
    }

    override fun initMap() {
        // One marker, GPS location, 40 dp padding and zoom 15; onMapLoaded reveals the container
        // once the map is ready.
        WeldadorMap.WeldadorMapBuilder().apply {
            mapId { R.id.map }
            padding { ViewHelper().dpToPx(40) }
            locationType { LocationType.Gps }
            ownMarkerOptions { getOwnMarkerOptions() }
            zoomLevel { 15f }
            markerOptionsList { getMarkerOptionsListBuilding(
                listOf(
                    building
                )
            ) }
            mapUiSettings { MapUiSettings() }
            buildMap(this)
        }
    }

    private fun setClickListeners() {

        findViewById<Button>(R.id.moreOrLess)?.setOnClickListener {
            ViewHelper().moreLessClick(this, findViewById(R.id.buildingContent), findViewById(R.id.moreOrLess), 4)
        }

        findViewById<Button>(R.id.nextItem)?.setOnClickListener {
            // Wraps to the start: with 5 buildings, position 4 gives 0, and position 2 gives 3.
            val newPosition = if (buildings.size - 1 <= position) 0 else position + 1

            // Finishing first keeps the back stack from growing with every step.
            finish()
            startActivity(
                Intent(this, BuildingDetailActivity::class.java)
                    .putExtra(Constants.BUILDING_KEY, buildings[newPosition])
                    .putExtra(Constants.POSITION_KEY, newPosition)
            )
        }

        findViewById<Button>(R.id.prevItem)?.setOnClickListener {
            // Wraps to the end: with 5 buildings, position 0 gives newSize 5 and newPosition 4,
            // and position 3 gives 2.
            val newSize = if (position == 0) buildings.size else position
            val newPosition = newSize.minus(1)

            finish()
            startActivity(
                Intent(this, BuildingDetailActivity::class.java)
                    .putExtra(Constants.BUILDING_KEY, buildings[newPosition])
                    .putExtra(Constants.POSITION_KEY, newPosition)
            )
        }

        findViewById<FloatingActionButton>(R.id.navigateButton)?.setOnClickListener {

            // Coordinates are used only when both are non-zero, e.g. "47.5, 19.05"; otherwise the
            // address, or an empty string when it is null or blank.
            val address =
                if (building.latitude != 0.0 && building.longitude != 0.0) "${building.latitude}, ${building.longitude}" else {
                    if (building.address == null || building.address == "") "" else building.address.toString()
                }

            this.openNavigationIntent(address)

        }
    }


    override fun galleryResourceIdsDone(resourceIds: List<ResourceData>) {
        Timber.d(resourceIds.toString())
        val galleryList = findViewById<RecyclerView>(R.id.galleryList)
        // No resources hide the strip, and galleryResources keeps its previous value.
        if (resourceIds.isEmpty()) {
            galleryList.visibility = View.GONE
        } else {
            galleryResources = resourceIds
            galleryList?.also {
                it.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                it.setHasFixedSize(true)

                var adapter = MiniGalleryAdapter(resourceIds)
                // A building with a video gets the adapter variant that takes the video file and a
                // thumbnail image, so slot 0 is the video.
                if (!building.videoFile.isNullOrEmpty()) {
                    hasVideo = true
                    adapter = MiniGalleryAdapter(
                        resourceIds,
                        hasVideo,
                        building.videoFile!!,
                        "https://media.example/wp-content/uploads/2019/09/video_thumb.png"
                    )
                }
                adapter.setOnItemClickListener(this)
                it.adapter = adapter
            }
        }
    }

    /**
     * Slot positions come from the adapter, so with a video the tapped slot is one more than the
     * image index.
     */
    override fun onItemClick(position: Int) {

        // When a video exists it takes the first slot, so gallery positions are shifted by one
        val intent = if (hasVideo) {
            if (position == 0) {
                Intent(this, VideoActivity::class.java)
                    .also {
                        it.putExtra("url", building.videoFile)
                        it.putExtra("title", building.name)
                    }
            } else getGalleryIntentWithPosition(if (position > 0) position - 1 else position)
        } else getGalleryIntentWithPosition(position)
        startActivity(intent)
    }

    /**
     * GalleryData carries the gallery id, the building name (empty when null), every loaded
     * resource and the start index.
     */
    private fun getGalleryIntentWithPosition(position: Int) =
        Intent(this, GalleryActivity::class.java)
            .putExtra(
                Constants.GALLERY_DATA_KEY,
                GalleryData(
                    building.galleryId,
                    building.name ?: "",
                    galleryResources,
                    position
                )
            )

    override fun onMapLoaded() {
        super.onMapLoaded()
        findViewById<RelativeLayout>(R.id.mapContainer).visibility = View.VISIBLE
    }


}
