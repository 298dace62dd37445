package eu.weldador.artnouveau

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import eu.weldador.artnouveau.presenter.SplashPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.utils.DateHelper
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.artnouveau.view.activity.MainActivity
import eu.weldador.artnouveau.view.activity.SetupActivity
import eu.weldador.artnouveau.view.activity.SplashActivity
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A connected Wi-Fi network, reused both to start tests online and to bring the connection
     * back in the no-connection test.
     */
    private val wifi = network(ConnectivityManager.TYPE_WIFI)

    /**
     * StubServer.start returns at once when port 443 already answers, so only the first test
     * spawns the process.
     */
    @Before fun setUp() = StubServer.start()

    // The application starts Koin in each test's onCreate; Koin is process-wide.
    @After fun tearDown() = stopKoin()

    @Test fun firstRunDownloadsDatabaseAndImagesThenOpensSetup() {
        // Not a database: start-up goes on only if the downloaded file replaced it.
        app.getDatabasePath("artnouveau.sqlite").writeText("old")
        val splash = start(wifi)
        waitForStarted(splash, SetupActivity::class.java)
        // Language 2 and city 1 are the ids that a later run stores in Preferences.
        assertEquals("Szeged", DatabaseHolder.getDatabase(app).cityDao().getCityById(2, 1).blockingFirst().single().name)
        val uploads = File(app.filesDir, "wp-content/uploads")
        assertTrue(File(uploads, "image_01.png").isFile && File(uploads, "2019/09/video_thumb.png").isFile)
        // The clean-up ends without failing and, as written, keeps files it matches and those it does not (gallery).
        val presenter = SplashActivity::class.java.getDeclaredField("splashPresenter").apply { isAccessible = true }.get(splash)
        // The presenter's scope Job, whose children include the clean-up coroutines. Joining them
        // waits until the clean-up has ended.
        val job = (presenter as SplashPresenter).coroutineContext[Job]!!
        runBlocking { job.children.forEach { it.join() } }
        // isActive shows that no failure cancelled the presenter's scope.
        assertTrue(job.isActive && File(uploads, "image_01.png").isFile && File(uploads, "image_16.png").isFile)
    }

    @Test fun laterRunWithNothingNewOpensMainMenuWithCity() {
        waitForStarted(start(wifi, firstRun = false), MainActivity::class.java)
        // The city comes from the cityId "1" written by start.
        assertEquals("Szeged", CityHolder.selectedCity!!.name)
    }

    @Test fun noConnectionDialogGoesOnWhenConnectionIsBack() {
        // A null network makes the connection check false, so the no-connection dialog appears.
        val splash = start(null, firstRun = false)
        val dialog = waitForDialog(splash, splash.getString(R.string.warning_dialog_no_connection_text))
        // The network is restored before the tap, so the retry finds a connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForStarted(splash, MainActivity::class.java)
    }

    @Test fun mobileNetworkDialogContinueDownloads() {
        // A mobile network is connected but makes the splash ask before downloading.
        val splash = start(network(ConnectivityManager.TYPE_MOBILE))
        val text = splash.getString(R.string.warning_dialog_on_mobile_network_text)
        // Asked once for the database, once for the images.
        waitForDialog(splash, text).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForDialog(splash, text).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForStarted(splash, SetupActivity::class.java)
        assertTrue(File(app.filesDir, "wp-content/uploads/image_01.png").isFile)
    }

    @Test fun errorAnswerShowsErrorDialog() {
        StubServer.control("fail?times=1")
        val splash = start(wifi)
        // The message is checked by containment because the rest of its text is not fixed here.
        waitFor { splash.dialog?.isShowing == true }
        assertTrue(splash.dialog!!.findViewById<TextView>(android.R.id.message)!!.text.contains("HTTP 500"))
        // The toast shows the server's error body.
        assertEquals("{\"error\":\"failure asked by /stub/fail\"}", ShadowToast.getTextOfLatestToast())
    }

    @Test fun failedDatabaseDownloadOffersRetry() {
        // Only requests under this path fail, and only once. The Retry tap repeats the database
        // download, which then succeeds.
        StubServer.control("fail?times=1&path=/wp-content/plugins/sqlite/")
        val splash = start(wifi)
        // The message is matched exactly, with the unknown_error string filled in between the
        // parentheses.
        waitForDialog(splash, "A probléma adódott a folyamat végrehajtása közben (${splash.getString(R.string.unknown_error)}).")
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForStarted(splash, SetupActivity::class.java)
        assertEquals("Szeged", DatabaseHolder.getDatabase(app).cityDao().getCityById(2, 1).blockingFirst().single().name)
    }

    /**
     * The arguments are the detailed state, the network type, subtype 0, available, and the
     * CONNECTED state.
     */
    private fun network(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)

    /** Starts the launcher activity and, as BaseActivity restarts it once per process, the Splash it starts. */
    private fun start(network: NetworkInfo?, firstRun: Boolean = true): SplashActivity {
        // Passing null removes the active network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        if (!firstRun) Preferences(app).apply {
            isFirstRun = false
            languageId = "2"
            cityId = "1"
            // Stores the current GMT time as the last update.
            currentUpdate = DateHelper().currentDateTimeGmt
        }
        // CityHolder is static and survives between tests, so a city left by an earlier test must
        // not satisfy a later assertion.
        CityHolder.selectedCity = null
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // The intent the launcher recorded is built with setup, which creates, starts and resumes
        // the real Splash under test.
        return Robolectric.buildActivity(SplashActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    private fun waitForDialog(splash: SplashActivity, text: String): AlertDialog {
        // Both the dialog and its exact message must match, so a dialog with other text keeps the
        // wait going.
        waitFor { splash.dialog?.isShowing == true && splash.dialog!!.findViewById<TextView>(android.R.id.message)!!.text == text }
        return splash.dialog!!
    }

    /**
     * peekNextStartedActivity does not consume the intent, so every poll sees the same one.
     */
    private fun waitForStarted(splash: SplashActivity, activity: Class<*>) =
        waitFor { shadowOf(splash).peekNextStartedActivity()?.component?.className == activity.name }

    /**
     * Idles the main looper, checks the condition every 50 ms, and fails with "timed out" after 20
     * s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
    }
}
