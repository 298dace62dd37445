/*
 * Queries the database that DatabaseHolder builds from the packaged asset copy and checks the
 * sample rows it holds. These rows are languages and cities, buildings by city and tour, tours,
 * points of interest, galleries and resources. A plain Application is configured, so the app's own
 * application class is not created here. Each test initialises the holder on its own empty data
 * directory and closes it afterwards. The first DAO argument is the language id, then the city or
 * other ids. The assertions show that id 1 gives Hungarian texts, id 2 English and id 3 Serbian.
 */
package eu.weldador.artnouveau.model

import android.app.Application
import eu.weldador.artnouveau.model.service.ArtNouveauDatabase
import eu.weldador.artnouveau.utils.DatabaseHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DatabaseTest {
    /**
     * Set in setUp before every test and valid until tearDown closes the holder.
     */
    private lateinit var db: ArtNouveauDatabase

    @Before fun setUp() {
        // A fresh holder instance per test: the copy from assets runs on this test's empty data dir.
        val context = RuntimeEnvironment.getApplication()
        DatabaseHolder.initDatabase(context)
        db = DatabaseHolder.getDatabase(context)
    }

    @After fun tearDown() = DatabaseHolder.closeDatabase()

    @Test fun languagesAndCities() {
        // The list order is the order of the language rows, which matches ids 1, 2 and 3 as used
        // below.
        assertEquals(listOf("hu", "en", "sr"), db.languageDao().getAllLanguages().blockingFirst().map { it.code })
        val szeged = db.cityDao().getCityById(2, 1).blockingFirst().single()
        assertEquals("Szeged", szeged.name)
        assertTrue(szeged.imageUrl!!.endsWith("/image_01.png"))
        assertEquals("Segedin", db.cityDao().getCityById(3, 1).blockingFirst().single().name)
        // City 4 has no row, so the query emits an empty list instead of failing.
        assertTrue(db.cityDao().getCityById(2, 4).blockingFirst().isEmpty())
    }

    @Test fun buildingsOfCityAndTour() {
        val buildings = db.buildingDao().getAllBuildingForCity(2, 1).blockingFirst()
        // Building 4 closes both tours, so it comes once per tour.
        assertEquals(listOf(1, 2, 3, 4, 4, 5), buildings.map { it.id }.sorted())
        val reok = buildings.first { it.id == 1 }
        assertEquals("Reök Palace", reok.name)
        assertEquals("https://gallery.example/qr/1", reok.qr)
        // The coordinate is compared with a tolerance of 1e-9.
        assertEquals(46.25389, reok.latitude!!, 1e-9)
        assertTrue(reok.videoFile!!.endsWith("/video_1.mp4"))
        assertTrue(reok.featuredImageUrl!!.endsWith("/image_04.png"))
        // Serbian lacks some texts: the building stays, the field is null.
        val serbian = db.buildingDao().getAllBuildingForCity(3, 1).blockingFirst()
        assertNull(serbian.first { it.id == 3 }.name)
        assertEquals("Palata Reök", serbian.first { it.id == 1 }.name)
        val tour = db.buildingDao().getAllBuildingForCityAndTour(1, 1, 2).blockingFirst()
        // Tour 2 comes in its ordering column order 0, 1, 2, not in id order.
        assertEquals(listOf(2, 5, 4), tour.map { it.id })
        assertEquals(listOf(0, 1, 2), tour.map { it.ordering })
        // City 2 holds only building 6.
        assertEquals(listOf(6), db.buildingDao().getAllBuildingForCity(2, 2).blockingFirst().map { it.id })
        assertTrue(db.buildingDao().getAllBuildingForCity(2, 4).blockingFirst().isEmpty())
        // A video thumbnail resource comes as its URL from both queries.
        db.openHelper.writableDatabase.execSQL("UPDATE building SET video_thumb = ? WHERE id = ?", arrayOf(2, 1))
        assertTrue(db.buildingDao().getAllBuildingForCity(2, 1).blockingFirst().first { it.id == 1 }.videoThumb!!.endsWith("/image_02.png"))
        assertTrue(db.buildingDao().getAllBuildingForCityAndTour(2, 1, 1).blockingFirst().first { it.id == 1 }.videoThumb!!.endsWith("/image_02.png"))
    }

    @Test fun toursPoisAndResources() {
        val tours = db.tourDao().getAllToursForCity(2, 1).blockingFirst()
        // Tours of English city 1 come in this order.
        assertEquals(listOf("Palaces on the boulevard", "Downtown walk"), tours.map { it.title })
        assertEquals("45 min", tours[0].journeyTime)
        assertTrue(tours[1].geoJson!!.contains("\"LineString\""))
        val pois = db.poiDao().getAllPoisForCity(1, 1).blockingFirst()
        assertEquals(listOf("hotel", "restaurant", "experience"), pois.map { it.type })
        assertEquals("", pois[2].phone)
        assertEquals("Halászcsárda", pois[1].name)
        val gallery = db.galleryDao().getGalleryResources(3, 1).blockingFirst()
        // The null in the middle is image 17, which has no Serbian description.
        assertEquals(listOf("Fasada", null, "Kapija"), gallery.map { it.descriptionText })
        assertTrue(gallery.all { it.isGalleryImage && it.url!!.startsWith("https://gallery.example/wp-content/uploads/image_") })
        // Language 2 holds 21 resource rows.
        assertEquals(21, db.resourceDao().getAllResourcesData(2).blockingFirst().size)
        assertEquals("Façade", db.resourceDao().getResourceDataById(16, 2).blockingFirst().single().descriptionText)
        // The ids come back in the order they were asked for.
        assertEquals(listOf(16, 17), db.resourceDao().getResourcesDataByIds(listOf(16, 17), 1).blockingFirst().map { it.id })
    }
}
