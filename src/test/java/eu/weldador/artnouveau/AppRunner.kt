package eu.weldador.artnouveau

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import eu.weldador.artnouveau.view.activity.MainActivity
import eu.weldador.artnouveau.view.activity.SetupActivity
import eu.weldador.artnouveau.view.activity.SplashActivity
import eu.weldador.artnouveau.view.activity.TutorialActivity
import eu.weldador.artnouveau.utils.CityHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=AppRunner`; the normal test run leaves it out): the host's part of
 * running the app. It launches SplashActivity on a device online over Wi-Fi with the content-server stand-in running,
 * starts each activity the app asks for as the system would, taps through a first run as a user would (language and
 * city, the tutorial) until the main menu, and saves a PNG of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    /**
     * Created with the test instance, so the folder exists before the first save.
     */
    private val screens = File("target/screens").apply { mkdirs() }
    private var shots = 0

    @Test
    fun run() {
        StubServer.start()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        while (intent != null) {
            val activity = launch(intent)
            // tap is the step that leaves this screen. It is repeated until an activity starts.
            val tap: () -> Unit = when (activity) {
                is SetupActivity -> {
                    activity.findViewById<View>(R.id.hungarianFlag).performClick()
                    // The semicolon ends this call, so the braces below are the lambda this branch
                    // returns, not a trailing-lambda argument.
                    activity.findViewById<View>(R.id.szegedSelector).performClick();
                    { activity.findViewById<View>(R.id.nextButton).performClick() }
                }
                is TutorialActivity -> ({ activity.findViewById<View>(R.id.toAppButton).performClick() })
                is MainActivity -> {
                    // The run ends at the main menu, once a city has loaded, so its shot shows
                    // that city.
                    waitFor { CityHolder.selectedCity }
                    save(activity)
                    break
                }
                else -> ({})
            }
            // The splash screen is saved only after the next start has been seen, and only if it
            // has not finished.
            if (activity !is SplashActivity) save(activity)
            // Next does nothing until the screen's data has loaded, so the user taps again after a while.
            intent = (1..30).firstNotNullOfOrNull {
                tap()
                waitFor(2_000) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            }
            if (activity is SplashActivity && !activity.isFinishing) save(activity)
        }
        // shots counts every save, so the last file must belong to the main menu. Any earlier exit
        // leaves that file missing.
        assertTrue(File(screens, "%02d-MainActivity.png".format(shots)).exists())
    }

    /** Creates the activity as the system does: one that finishes in onCreate is not started or shown. */
    private fun launch(intent: Intent): Activity {
        // Needs an explicit component. The class is loaded from its name.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        val activity = controller.create().get()
        // Every launched activity gets a connected Wi-Fi network before it starts.
        online(activity)
        if (!activity.isFinishing) controller.start().postCreate(null).resume().visible()
        return activity
    }

    private fun online(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Wi-Fi rather than mobile, so isOnMobileNetwork is false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Runs the main looper until the condition gives a value (true or non-null), for at most the given time. */
    private fun <T> waitFor(millis: Long = 60_000, condition: () -> T): T? {
        // The deadline uses wall-clock time. idle only runs queued main-thread work, and
        // background work needs real time, hence the sleep.
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = condition()
            // false counts as not yet, so a Boolean condition works as well as a nullable one. The
            // function returns null on timeout.
            if (value != null && value != false) return value
            Thread.sleep(50)
        }
        return null
    }

    private fun save(activity: Activity) {
        // Runs pending main-thread work first, so the shot shows the current state.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The two-digit count keeps files in visiting order when sorted by name, for example
        // 03-TutorialActivity.png for the third save.
        File(screens, "%02d-%s.png".format(++shots, activity.javaClass.simpleName)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
