/*
 * Checks the QR path from the main menu and the list toolbar to a building's detail, opening the
 * app with a view URI, and playing a building's video. A scan is produced by encoding a text into
 * a 200 by 200 QR image with ZXing, decoding it back, and handing it to the scanner's
 * barcodeCallback. The scanner's result code and intent are then given to the main menu by hand
 * through receiveResult. assertOpensDetail checks the main menu's intent to the building list with
 * the code in its "qr" extra, then starts that list and checks the detail it opens. start idles
 * the looper once after setup, and waitFor polls but returns null on timeout instead of failing.
 */
package eu.weldador.artnouveau.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeResult
import eu.weldador.artnouveau.ArtNouveauApplication
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.artnouveau.view.activity.BarcodeScannerActivity
import eu.weldador.artnouveau.view.activity.BaseActivity
import eu.weldador.artnouveau.view.activity.BuildingDetailActivity
import eu.weldador.artnouveau.view.activity.BuildingListActivity
import eu.weldador.artnouveau.view.activity.MainActivity
import eu.weldador.artnouveau.view.activity.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Jobs 18 (QR scan), 5 (a launching URI) and 10 (video): the activities as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class QrVideoTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        // commit stores language id "2" and city id "1" synchronously, before any activity below
        // reads them.
        app.getSharedPreferences(Preferences.PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
            .putString(Preferences.LANGUAGE_ID_KEY, "2").putString(Preferences.CITY_ID_KEY, "1").commit()
        // true keeps the splash screen's once-per-process language restart out of these tests.
        ArtNouveauApplication.isLanguageChangedFromDefault = true
        CityHolder.selectedCity = null
        // The user allowed the camera: the scanner opens it in onResume (there is none here).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    // The application starts Koin in each test's onCreate.
    @After fun tearDown() { stopKoin() }

    @Test fun scannedQrOpensBuildingDetail() {
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java))
        main.findViewById<View>(R.id.qrButton).performClick()
        // Gives both the intent and the request code the main menu used, so the result can be sent
        // back under the same code below.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(BaseActivity.REQUEST_CODE, scan.requestCode)

        // The list's toolbar QR icon (BaseActivity.openQR) starts the same scanner.
        val list = start(BuildingListActivity::class.java, Intent(app, BuildingListActivity::class.java))
        list.findViewById<View>(R.id.iconQr).performClick()
        val listScan = shadowOf(list).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, listScan.intent.component!!.className)
        assertEquals(BaseActivity.REQUEST_CODE, listScan.requestCode)
        // Empties the record of started activities so the checks below see only intents started
        // after this point.
        shadowOf(app).clearNextStartedActivities()

        // Back on the scanner: no result, nothing opens.
        val cancelled = start(BarcodeScannerActivity::class.java, scan.intent)
        // Backing out of the scanner sets RESULT_CANCELED with no result intent.
        cancelled.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertNull(shadowOf(cancelled).resultIntent)
        // Handing the cancelled result to the main menu must start nothing.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(main).nextStartedActivity)

        val scanner = start(BarcodeScannerActivity::class.java, scan.intent)
        // BarcodeResult wraps the decoded ZXing result, and its source image is null.
        scanner.barcodeCallback.barcodeResult(BarcodeResult(decodeQr("https://gallery.example/qr/3"), null))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // The scanner's code and intent are passed back by hand, since Robolectric does not route
        // results between activities.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        // On a successful scan the main menu finishes and starts the building list that carries
        // the code.
        assertTrue(main.isFinishing)
        assertOpensDetail(shadowOf(main).nextStartedActivity, 3)
    }

    @Test fun launchingUriOpensBuildingDetail() {
        // The main menu opened by an ACTION_VIEW URI takes the same path as a scan, here for
        // building 2.
        val main = start(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://gallery.example/qr/2")).setClass(app, MainActivity::class.java))
        assertOpensDetail(shadowOf(main).nextStartedActivity, 2)
        // A code of no building leaves the list open.
        val unknown = start(BuildingListActivity::class.java, Intent(app, BuildingListActivity::class.java).putExtra("qr", "https://gallery.example/qr/99"))
        // Waiting for the adapter gives the list time to look the code up; no building has code
        // 99, so no detail opens.
        waitFor { unknown.findViewById<RecyclerView>(R.id.buildingList).adapter }
        assertNull(shadowOf(unknown).nextStartedActivity)
    }

    @Test fun videoOpensFromFirstGalleryItem() {
        val buildings = DatabaseHolder.getDatabase(app).buildingDao().getAllBuildingForCity(2, 1).blockingFirst()
        // The building with id 1; its "Position" is its index in the city list.
        val building = buildings.first { it.id == 1 }
        val detail = start(BuildingDetailActivity::class.java, Intent(app, BuildingDetailActivity::class.java)
            .putExtra("Building", building).putExtra("Position", buildings.indexOf(building)))
        val gallery = detail.findViewById<RecyclerView>(R.id.galleryList)
        // The first gallery item opens the video; the !! fails the test if the row never got a
        // view holder.
        waitFor { gallery.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)

        val video = start(VideoActivity::class.java, intent)
        assertEquals("Reök Palace", video.supportActionBar!!.title)
        // The building's videoFile string is what the VideoView is given as its URI.
        assertEquals(building.videoFile, shadowOf(video.findViewById<VideoView>(R.id.videoView)).videoURIString)
    }

    /** The list started with the intent the app made opens the detail of the building whose qr it carries. */
    private fun assertOpensDetail(intent: Intent, id: Int) {
        assertEquals(BuildingListActivity::class.java.name, intent.component!!.className)
        assertEquals("https://gallery.example/qr/$id", intent.getStringExtra("qr"))
        val list = start(BuildingListActivity::class.java, intent)
        val detail = waitFor { shadowOf(list).nextStartedActivity }!!
        assertEquals(BuildingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(id, (detail.getSerializableExtra("Building") as BuildingData).id)
        // "Position" indexes the buildings of the city the list stored in CityHolder, so that
        // entry must be the same building.
        assertEquals(id, CityHolder.selectedCity!!.buildings[detail.getIntExtra("Position", -1)].id)
    }

    private fun decodeQr(text: String): com.google.zxing.Result {
        // Encodes the text as a 200 by 200 BitMatrix, then decodes it back to get a ZXing Result
        // the scanner callback accepts.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // Pixels are stored row by row, so index it is at x = it % 200 and y = it / 200; for
        // example, 201 is x 1, y 1. Set modules become opaque black, and -1, all bits set, is
        // opaque white.
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(200, 200, pixels))))
    }

    /**
     * setup() runs the full lifecycle to visible, and one idle then runs what the screen posted
     * while starting.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Up to 200 rounds, each idling the main looper, then checking, then sleeping 50 ms. Callers
     * !! or assert on the result, since a timeout gives null rather than an error.
     */
    private fun <T> waitFor(condition: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
