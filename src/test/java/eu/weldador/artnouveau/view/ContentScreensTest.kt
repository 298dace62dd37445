/*
 * Opens the content screens one at a time under Robolectric on the sample data and checks the
 * texts, toggles and started intents of each. The screens are the building list and detail, the
 * gallery, the tour list and detail, and the POI list and detail. setUp stores English (language
 * 2) and city 1, clears the selected city and grants fine location. Robolectric only records the
 * intents a screen starts, so next takes the recorded intent and start builds the following screen
 * from it. Lists are waited for with until, which keeps advancing the main looper until the
 * adapter has the expected count and its last row is laid out.
 */
package eu.weldador.artnouveau.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import eu.weldador.artnouveau.ArtNouveauApplication
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.model.entity.GalleryData
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.artnouveau.view.activity.BuildingDetailActivity
import eu.weldador.artnouveau.view.activity.BuildingListActivity
import eu.weldador.artnouveau.view.activity.GalleryActivity
import eu.weldador.artnouveau.view.activity.PoiDetailActivity
import eu.weldador.artnouveau.view.activity.PoiListActivity
import eu.weldador.artnouveau.view.activity.TourDetailActivity
import eu.weldador.artnouveau.view.activity.TourListActivity
import eu.weldador.artnouveau.view.activity.VideoActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import java.time.Duration

/** Jobs 6, 8, 9, 11, 12, 14 and 16 on the sample data of Szeged; a large screen lays out every list item. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h2000dp")
class ContentScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The database is opened on first use, after the application has started.
     */
    private val db by lazy { DatabaseHolder.getDatabase(app) }

    @Before fun setUp() {
        // A screen opened later in the app: no language restart, city not loaded yet.
        ArtNouveauApplication.isLanguageChangedFromDefault = true
        CityHolder.selectedCity = null
        // English, with city 1 as for every test.
        language("2")
        // The detail maps ask for location first: granted, so only the screens' own intents start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // The application starts Koin for each test and never stops it.
    @After fun tearDown() = stopKoin()

    /**
     * Rewrites the language and always sets city 1.
     */
    private fun language(id: String) = Preferences(app).run { languageId = id; cityId = "1" }

    /**
     * Moves the looper clock forward by ms and runs every task due by then.
     */
    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls every 10 ms, running the looper each time, and throws with the waited-for item in the
     * message after 10 s.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10); idle()
        }
    }

    /**
     * By default the intent has no extras, which only suits screens that need none.
     */
    private fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent(app, cls)) =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * After the click the looper clock moves on 600 ms, so delayed work started by the click has
     * run before the next check.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle(600) }
    /**
     * Takes and removes the next recorded intent, failing when there is none or when it targets
     * another class.
     */
    private fun Activity.next(cls: Class<*>) = shadowOf(this).nextStartedActivity!!.also { assertEquals(cls.name, it.component!!.className) }

    /** The list [id] once it holds [count] items, all laid out. */
    private fun Activity.list(id: Int, count: Int) = findViewById<RecyclerView>(id).also { rv ->
        until("$count items") { rv.adapter?.itemCount == count && rv.findViewHolderForAdapterPosition(count - 1) != null }
    }

    /**
     * Fails unless the row at that position is laid out.
     */
    private fun RecyclerView.item(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Reads the given view's text from each row, in adapter order.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { item(it).findViewById<TextView>(id).text.toString() }

    @Test fun buildingListShowsEachBuildingOnceAndOpensItsDetail() {
        val list = start(BuildingListActivity::class.java)
        // Five rows, although the DAO returns six rows for English city 1, with building 4 twice.
        val items = list.list(R.id.buildingList, 5)
        assertEquals(listOf("Reök Palace", "New Synagogue", "Gróf Palace", "Ungar-Mayer Palace", "Zsótér House"), items.texts(R.id.title))
        // Row 4 is Zsótér House, building id 5, so the intent carries Building id 5 and Position
        // 4.
        items.item(4).performClick()
        val intent = list.next(BuildingDetailActivity::class.java)
        assertEquals(5, (intent.getSerializableExtra("Building") as BuildingData).id)
        assertEquals(4, intent.getIntExtra("Position", -1))
        // The detail shows the building that was clicked, not the repeat the DAO returns at that index.
        assertEquals("Zsótér House", start(BuildingDetailActivity::class.java, intent).text(R.id.buildingTitle))
    }

    private fun buildingDetail(building: BuildingData, position: Int) = start(BuildingDetailActivity::class.java,
        Intent(app, BuildingDetailActivity::class.java).putExtra("Building", building).putExtra("Position", position))

    private fun firstBuilding() = db.buildingDao().getAllBuildingForCity(Preferences(app).languageId.toInt(), 1).blockingFirst()[0]

    @Test fun buildingDetailShowsFieldsGalleryStripAndSteps() {
        // Position 0 is Reök Palace in English.
        val detail = buildingDetail(firstBuilding(), 0)
        until("building") { detail.text(R.id.buildingTitle) == "Reök Palace" }
        assertEquals(listOf("56 Tisza Lajos Blvd", "1907", "Art Nouveau", "Ede Magyar", "Iván Reök", "Listed monument"),
            listOf(R.id.buildingAttrAddress, R.id.buildingAttrBuildtime, R.id.buildingAttrStyle, R.id.buildingAttrArchitect,
                R.id.buildingAttrBuilder, R.id.buildingAttrClassification).map { detail.text(it) })
        val content = detail.findViewById<TextView>(R.id.buildingContent)
        // The content is collapsed to 4 lines, and "more" expands it to 100.
        assertEquals(4, content.maxLines)
        detail.click(R.id.moreOrLess)
        assertEquals(100, content.maxLines)
        assertEquals(detail.getString(R.string.button_less_label), detail.text(R.id.moreOrLess))
        detail.click(R.id.moreOrLess)
        assertEquals(4, content.maxLines)

        // Gallery strip: the video first, then the three images of gallery 1.
        val strip = detail.list(R.id.galleryList, 4)
        assertEquals(View.VISIBLE, strip.item(0).findViewById<View>(R.id.videoPlay).visibility)
        strip.item(0).performClick()
        val video = detail.next(VideoActivity::class.java)
        // The video intent carries the video URL and the building name as its title.
        assertEquals("https://media.example/wp-content/uploads/video_1.mp4" to "Reök Palace", video.getStringExtra("url") to video.getStringExtra("title"))
        strip.item(1).performClick()
        val gallery = detail.next(GalleryActivity::class.java).getSerializableExtra("GalleryDataKey") as GalleryData
        // Strip row 1 opens index 0 here, where the video is at row 0. In Serbian, with no video,
        // row 1 opens index 1.
        assertEquals(listOf(16, 17, 18) to 0, gallery.resources.map { it!!.id } to gallery.initialResourceIndex)

        detail.click(R.id.navigateButton)
        val navigate = shadowOf(detail).nextStartedActivity
        // The navigation URI is built from latitude and longitude joined by a comma and a space,
        // and the intent is aimed at the Google Maps app.
        assertEquals(listOf(Intent.ACTION_VIEW, "google.navigation:q=46.25389, 20.14778", "com.google.android.apps.maps"),
            listOf(navigate.action, navigate.data.toString(), navigate.`package`))

        // Previous from the first wraps to the last building, and next from the last back to the first.
        detail.click(R.id.prevItem)
        // From position 0, previous wraps round to position 4 of the five, and the current detail
        // finishes.
        val last = detail.next(BuildingDetailActivity::class.java)
        assertTrue(detail.isFinishing)
        assertEquals(5 to 4, (last.getSerializableExtra("Building") as BuildingData).id to last.getIntExtra("Position", -1))
        val lastDetail = start(BuildingDetailActivity::class.java, last)
        assertEquals("Zsótér House", lastDetail.text(R.id.buildingTitle))
        lastDetail.click(R.id.nextItem)
        val first = lastDetail.next(BuildingDetailActivity::class.java)
        // From position 4, next wraps round to building 1 at position 0.
        assertEquals(1 to 0, (first.getSerializableExtra("Building") as BuildingData).id to first.getIntExtra("Position", -1))

        // Neither coordinates nor an address: a warning instead of navigation.
        val nowhere = buildingDetail(firstBuilding().copy(latitude = 0.0, address = ""), 0)
        nowhere.click(R.id.navigateButton)
        // No intent is recorded, so nothing was started.
        assertEquals(null, shadowOf(nowhere).nextStartedActivity)
        assertTrue(nowhere.dialog!!.isShowing)
    }

    @Test fun galleryPagesWithIndexAndDescription() {
        // Serbian: building 1 has no video there, and image 17 has no description.
        language("3")
        val detail = buildingDetail(firstBuilding(), 0)
        detail.list(R.id.galleryList, 3).item(1).performClick()
        val gallery = start(GalleryActivity::class.java, detail.next(GalleryActivity::class.java))
        val pager = gallery.findViewById<ViewPager>(R.id.galleryViewPager)
        // Three pages, opened on page 1 because the strip row has no video before it.
        assertEquals(3 to 1, pager.adapter!!.count to pager.currentItem)
        // The index shows currentItem + 1 over the page count, so page 1 gives "2/3".
        assertEquals("2/3", gallery.text(R.id.galleryIndex))
        // Image 17 has no Serbian description, so its container is hidden.
        assertEquals(false, gallery.shown(R.id.descriptionContainer))
        pager.currentItem = 2
        // Idling lets the pager's page-change handling update the index and description.
        idle()
        assertEquals("3/3" to "Kapija", gallery.text(R.id.galleryIndex) to gallery.text(R.id.description))
        assertTrue(gallery.shown(R.id.descriptionContainer))
    }

    @Test fun tourListShowsToursAndOpensDetail() {
        val list = start(TourListActivity::class.java)
        val items = list.list(R.id.tourList, 2)
        // Tours appear in the DAO's order.
        assertEquals(listOf("Palaces on the boulevard", "Downtown walk"), items.texts(R.id.tourTitle))
        assertEquals(listOf("45 min", "1 hour"), items.texts(R.id.tourTime))
        assertEquals(listOf("1.2 km", "1.5 km"), items.texts(R.id.tourDistance))
        items.item(1).performClick()
        // Row 1 is Downtown walk, tour id 2.
        assertEquals(2, (list.next(TourDetailActivity::class.java).getSerializableExtra("Tour") as TourData).id)
    }

    @Test fun tourDetailShowsTextsAndBuildingsInOrder() {
        // Index 1 is Downtown walk, tour 2, in English city 1.
        val tour = db.tourDao().getAllToursForCity(2, 1).blockingFirst()[1]
        val detail = start(TourDetailActivity::class.java, Intent(app, TourDetailActivity::class.java).putExtra("Tour", tour))
        assertEquals(listOf("Downtown walk", "1.5 km", "1 hour", "From the synagogue to Klauzál Square."),
            listOf(R.id.tourTitle, R.id.tourDistance, R.id.tourTime, R.id.tourContent).map { detail.text(it) })
        val content = detail.findViewById<TextView>(R.id.tourContent)
        // The tour text is collapsed to 10 lines, not the 4 used in the building detail.
        assertEquals(10, content.maxLines)
        detail.click(R.id.moreOrLess)
        assertEquals(100 to detail.getString(R.string.button_less_label), content.maxLines to detail.text(R.id.moreOrLess))
        detail.click(R.id.moreOrLess)
        assertEquals(10 to detail.getString(R.string.button_more_label), content.maxLines to detail.text(R.id.moreOrLess))
        val buildings = detail.list(R.id.tourBuildingList, 3)
        assertEquals(listOf("New Synagogue", "Zsótér House", "Ungar-Mayer Palace"), buildings.texts(R.id.title))
        // The order column shows ordering + 1, so orderings 0, 1, 2 show as 1, 2, 3.
        assertEquals(listOf("1", "2", "3"), buildings.texts(R.id.order))
        // The item opens its own building, though the position it sends counts in the tour's list.
        buildings.item(0).performClick()
        assertEquals("New Synagogue", start(BuildingDetailActivity::class.java, detail.next(BuildingDetailActivity::class.java)).text(R.id.buildingTitle))
    }

    @Test fun tourDetailHidesLoadingWhenItsBuildingsFailToLoad() {
        val tour = db.tourDao().getAllToursForCity(2, 1).blockingFirst()[1]
        // With the join table dropped, the tour's building query fails.
        db.openHelper.writableDatabase.execSQL("DROP TABLE tour_buildings")
        val detail = start(TourDetailActivity::class.java, Intent(app, TourDetailActivity::class.java).putExtra("Tour", tour))
        // The city was cleared in setUp, so it must appear before the progress bar is checked.
        until("the city") { CityHolder.selectedCity != null }
        until("the loading screen to hide") { !detail.shown(R.id.progressBar) }
    }

    @Test fun poiListShowsOnlyItsTypeAndOpensDetail() {
        // The type extra limits the list to restaurants.
        val list = start(PoiListActivity::class.java, Intent(app, PoiListActivity::class.java).putExtra("type", PoiType.restaurant))
        val items = list.list(R.id.poiList, 1)
        assertEquals(listOf("Fish Inn"), items.texts(R.id.title))
        items.item(0).performClick()
        // Fish Inn is POI id 2.
        assertEquals(2, (list.next(PoiDetailActivity::class.java).getSerializableExtra("Poi") as PoiData).id)
    }

    /**
     * Picks the first POI of the given type in English city 1.
     */
    private fun poiDetail(type: String) = start(PoiDetailActivity::class.java, Intent(app, PoiDetailActivity::class.java)
        .putExtra("Poi", db.poiDao().getAllPoisForCity(2, 1).blockingFirst().first { it.type == type }))

    @Test fun poiDetailHidesEmptyRowsAndTogglesMore() {
        val experience = poiDetail("experience")
        assertEquals(listOf("Boat trip", experience.getString(R.string.menu_experience), "Bertalan memorial, pier"),
            listOf(R.id.poiTitle, R.id.poiType, R.id.poiAttrAddress).map { experience.text(it) })
        // The experience has neither phone nor web rows shown, and its extra block stays closed
        // until "more" is tapped.
        assertEquals(listOf(false, false, false), listOf(R.id.poiAttrPhoneRow, R.id.poiAttrWebRow, R.id.moreOrLessBlock).map { experience.shown(it) })
        experience.click(R.id.moreOrLess)
        assertTrue(experience.shown(R.id.moreOrLessBlock))
        assertEquals(listOf("May-Sep 10:00-18:00", "A one-hour boat trip on the Tisza.", experience.getString(R.string.button_less_label)),
            listOf(R.id.poiOpeningHours, R.id.poiContent, R.id.moreOrLess).map { experience.text(it) })
        experience.click(R.id.moreOrLess)
        assertEquals(false, experience.shown(R.id.moreOrLessBlock))

        val hotel = poiDetail("hotel")
        assertEquals(listOf(true, true), listOf(R.id.poiAttrPhoneRow, R.id.poiAttrWebRow).map { hotel.shown(it) })
        // The hotel shows both rows, with its phone and web texts.
        assertEquals(listOf("+36 62 000 001", "https://hotel.example"), listOf(R.id.poiAttrPhone, R.id.poiAttrWeb).map { hotel.text(it) })
    }
}
