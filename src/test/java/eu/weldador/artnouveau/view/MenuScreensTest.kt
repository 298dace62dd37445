/*
 * Walks the start-up and menu screens under Robolectric: the language and city setup, the splash
 * screen's restart for a saved language, the tutorial, the main menu with its drawer, and the info
 * screen. Values go into preferences through the app's Preferences wrapper via saved, and are read
 * back the same way to check what a screen stored. Screens are started with start, using the
 * intent and flags the test gives them. A click is followed by idling the main looper, and next
 * pops the next started intent while checking its target class. Asynchronous results are awaited
 * with until.
 */
package eu.weldador.artnouveau.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import eu.weldador.artnouveau.ArtNouveauApplication
import eu.weldador.artnouveau.BuildConfig
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.artnouveau.view.activity.BuildingListActivity
import eu.weldador.artnouveau.view.activity.InfoActivity
import eu.weldador.artnouveau.view.activity.MainActivity
import eu.weldador.artnouveau.view.activity.PoiListActivity
import eu.weldador.artnouveau.view.activity.SetupActivity
import eu.weldador.artnouveau.view.activity.SplashActivity
import eu.weldador.artnouveau.view.activity.TourListActivity
import eu.weldador.artnouveau.view.activity.TutorialActivity
import me.relex.circleindicator.CircleIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import java.io.File
import java.time.Duration

/** Jobs 2, 3, 4, 5 and 17: setup, language restart, tutorial, main menu, info. */
@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Built on first use, so it wraps the application of the running test.
     */
    private val prefs by lazy { Preferences(app) }
    /**
     * The flags the tests put on intents of screens opened as the first one of a fresh task.
     */
    private val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    @Before fun setUp() {
        // true keeps the splash restart away from every test except
        // languageAndRestartOncePerProcess, which sets it to false itself.
        ArtNouveauApplication.isLanguageChangedFromDefault = true
        // Static state outlives a test, so the city a previous test selected is cleared here.
        CityHolder.selectedCity = null
    }

    @After fun tearDown() = stopKoin()

    /**
     * Writes language code, language id and city id through the wrapper's setters in one call.
     */
    private fun saved(language: String, languageId: String, cityId: String) =
        prefs.run { this.language = language; this.languageId = languageId; this.cityId = cityId }

    /**
     * Checks done first, then alternates a 10 ms sleep with 20 ms of main-looper time. After 10 s
     * of wall clock, check throws IllegalStateException naming what was awaited.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun <A : Activity> start(cls: Class<A>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup().get()
    private fun Activity.view(id: Int) = findViewById<View>(id)
    /**
     * Idles the main looper after the click so work the click posted has run before the next
     * assertion.
     */
    private fun Activity.click(id: Int) = view(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * nextStartedActivity takes the intent off the queue; the !! fails the test if nothing was
     * started, and the class name has to match cls.
     */
    private fun Activity.next(cls: Class<*>) = shadowOf(this).nextStartedActivity!!.also { assertEquals(cls.name, it.component!!.className) }

    @Test fun setupPicksSaveAndGoOn() {
        // First run, as SplashActivity starts it: nothing saved.
        val setup = start(SetupActivity::class.java, Intent(app, SetupActivity::class.java).setFlags(newTask))
        // A language alone keeps Next hidden; it shows only once a city is picked as well.
        setup.click(R.id.englishFlag)
        assertEquals(View.GONE, setup.view(R.id.nextButton).visibility)
        setup.click(R.id.palicSelector)
        assertEquals(View.VISIBLE, setup.view(R.id.nextButton).visibility)
        // Next does nothing until the languages have loaded, so pick again until it saves.
        until("language saved") { setup.click(R.id.englishFlag); setup.click(R.id.nextButton); prefs.languageId == "2" }
        // The English flag stores code "en" and the selected city stores id "3".
        assertEquals("en" to "3", prefs.language to prefs.cityId)
        // The screen starts the tutorial only after the city has loaded, so the wait lasts until
        // any intent is queued.
        until("city loaded") { shadowOf(setup).peekNextStartedActivity() != null }
        setup.next(TutorialActivity::class.java)
        assertEquals("Palić", CityHolder.selectedCity!!.name)

        // Opened again from the main menu's settings: the saved picks come back, Next goes to the main menu.
        prefs.isFirstRun = false
        val again = start(SetupActivity::class.java, Intent(app, SetupActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        until("picks restored") { again.view(R.id.nextButton).visibility == View.VISIBLE }
        assertTrue(again.view(R.id.palicSelector).isSelected)
        assertFalse(again.view(R.id.szegedSelector).isSelected)
        // The chosen language's flag is drawn at full alpha and the others at 0.15.
        assertEquals(1f, (again.view(R.id.englishFlag) as ViewGroup).getChildAt(0).alpha)
        assertEquals(0.15f, (again.view(R.id.hungarianFlag) as ViewGroup).getChildAt(0).alpha)
        again.click(R.id.nextButton)
        again.next(MainActivity::class.java)
    }

    @Test fun languageAndRestartOncePerProcess() {
        // false makes the splash screen apply the saved language and start itself again.
        ArtNouveauApplication.isLanguageChangedFromDefault = false
        saved("sr", "3", "1")
        // Only create() runs: the first instance already has the "sr" locale and is finishing
        // after queueing its restart.
        val first = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertEquals("sr", first.resources.configuration.locales[0].language)
        assertTrue(first.isFinishing)
        val restart = first.next(SplashActivity::class.java)
        // Started with the restart intent, the second instance neither finishes nor starts
        // anything, and its strings come from the Serbian resources.
        val second = Robolectric.buildActivity(SplashActivity::class.java, restart).create().get()
        assertFalse(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
        assertEquals("sr", second.resources.configuration.locales[0].language)
        assertEquals("Secesijske zgrade", second.getString(R.string.art_nouvou_buildings))
    }

    @Test fun tutorialPagesAndButton() {
        saved("en", "2", "3")
        val tutorial = start(TutorialActivity::class.java, Intent(app, TutorialActivity::class.java).setFlags(newTask))
        // Four tutorial pages, and the indicator draws one child per page.
        assertEquals(4, tutorial.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertEquals(4, tutorial.findViewById<CircleIndicator>(R.id.indicator).childCount)
        // The button clears the first-run flag before opening the main menu.
        tutorial.click(R.id.toAppButton)
        assertFalse(prefs.isFirstRun)
        tutorial.next(MainActivity::class.java)
    }

    @Test fun mainMenu() {
        saved("en", "2", "1")
        prefs.isFirstRun = false
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).setFlags(newTask))
        val city = main.findViewById<TextView>(R.id.cityName)
        // The city name is filled in asynchronously, so it is awaited.
        until("city name") { city.text == "Szeged" }
        assertTrue(main.findViewById<TextView>(R.id.versionText).text.contains(BuildConfig.VERSION_NAME))

        main.click(R.id.hamburgerButton)
        // The drawer slides on draw passes, which only a real screen makes: draw the window as a frame would.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Each round draws the whole window once, advancing the drawer's slide, until the start
        // drawer reports open.
        until("drawer open") { main.window.decorView.draw(frame); main.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START) }
        // The type selector toggles the type list between visible and gone.
        main.click(R.id.navigationTypeSelector)
        assertEquals(View.VISIBLE, main.view(R.id.typeList).visibility)
        main.click(R.id.navigationTypeSelector)
        assertEquals(View.GONE, main.view(R.id.typeList).visibility)

        // Grid tiles and drawer entries, each with the screen it opens and the type extra it passes.
        listOf(
            R.id.buildings to BuildingListActivity::class.java, R.id.menuBuilding to BuildingListActivity::class.java,
            R.id.tours to TourListActivity::class.java, R.id.menuTours to TourListActivity::class.java,
            R.id.informations to InfoActivity::class.java, R.id.menuInformation to InfoActivity::class.java,
            R.id.menuSettings to SetupActivity::class.java
        ).forEach { (id, cls) -> main.click(id); main.next(cls) }
        // The point-of-interest entries all open the same list screen and differ only in the
        // PoiType passed in the "type" extra.
        listOf(
            R.id.hotels to PoiType.hotel, R.id.menuHotels to PoiType.hotel,
            R.id.restaurants to PoiType.restaurant, R.id.menuRestaurants to PoiType.restaurant,
            R.id.entertainment to PoiType.experience, R.id.menuEntertainment to PoiType.experience
        ).forEach { (id, type) -> main.click(id); assertEquals(type, main.next(PoiListActivity::class.java).getSerializableExtra("type")) }
    }

    @Test fun infoShowsCityImageAndText() {
        saved("en", "2", "1")
        // The city's image as the start-up download stores it.
        File(System.getProperty("stubServer.dir"), "uploads/image_01.png")
            .copyTo(File(app.filesDir, "wp-content/uploads/image_01.png"), true)
        val info = start(InfoActivity::class.java, Intent(app, InfoActivity::class.java))
        val text = info.findViewById<TextView>(R.id.info_text)
        // The description arrives asynchronously, so the wait compares the whole text.
        until("description") { text.text.toString() == "The city on the Tisza with a row of Art Nouveau palaces." }
        val image = info.findViewById<ImageView>(R.id.info_image)
        until("image") { (image.drawable as? BitmapDrawable)?.bitmap?.width == 64 }
    }
}
