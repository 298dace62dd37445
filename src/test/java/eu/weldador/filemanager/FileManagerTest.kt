/*
 * Checks FileManager downloads and removals against a local HttpServer that answers each request
 * with its own path as the body, so a downloaded file's text shows which URL filled it. The test
 * class is itself the download and removal listener: every callback appends a line to events, and
 * onNetworkError also keeps the Callback so a test can resume the download by calling it. Each
 * test sets the active network through the ConnectivityManager shadow first, then polls with
 * waitFor until the expected event appears.
 */
package eu.weldador.filemanager

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileManagerTest : FileManager.DownloadStatusListener, FileManager.FileRemoveListener {
    /**
     * Port 0 lets the system choose a free port, which base reads back from the bound address each
     * time it is used.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private lateinit var activity: AppCompatActivity
    private lateinit var fileManager: FileManager
    /**
     * A copy-on-write list, so listener calls arriving on other threads can append while waitFor
     * and the asserts read it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private var callback: Callback? = null

    override fun updateDownloadProgress(progress: Int) { events.add("progress $progress") }
    override fun filesDownloadCompleted(fileNames: List<String>, flag: Int) { events.add("done $fileNames $flag") }
    override fun filesDownloadCompletedWithFailures(fileNames: List<String>, failedUrls: List<String>, flag: Int) { events.add("failed $failedUrls $flag") }
    /**
     * Keeps the callback so a test can resume the download after changing the network.
     */
    override fun onNetworkError(cause: FileManager.NetworkErrorType, callback: Callback) { events.add("$cause"); this.callback = callback }
    override fun onFilesRemoved(flag: Int) { events.add("removed $flag") }

    @Before fun setUp() {
        // Serves each path as its own body, and 404 for paths holding "missing".
        server.createContext("/") { exchange ->
            val body = exchange.requestURI.path.toByteArray()
            // The content length is the body size, and a 404 still sends the path as its body.
            exchange.sendResponseHeaders(if (exchange.requestURI.path.contains("missing")) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        fileManager = FileManager(activity)
    }

    /**
     * stop(0) closes the server at once, without waiting for open exchanges.
     */
    @After fun tearDown() = server.stop(0)

    private fun setNetwork(type: Int?) {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null type leaves no active network; any other type gives a connected, available
        // network of that type.
        shadowOf(manager).setActiveNetworkInfo(type?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // Idling the main looper runs listener calls posted to it; after ten seconds the loop
        // gives up and the assert prints the events.
        while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(events.toString(), condition())
    }

    @Test fun downloadsOnMobileNetworkAfterCallbackAndReportsFailures() {
        setNetwork(ConnectivityManager.TYPE_MOBILE)
        val urls = listOf("$base/img/missing.png", "$base/img/a.png", "$base/img/sub/b.png")
        // One at a time: parallel finishes race in checkProgressDone and may report twice.
        fileManager.downloadFiles(Retrofit.Builder().baseUrl("$base/").build(), this, urls, maxConcurrentThreads = 1, flag = 7)
        // Until the callback is called, the mobile-network warning is the only event, with no
        // progress reported.
        assertEquals(listOf("OnMobileNetwork"), events)
        callback!!.call()
        waitFor { events.any { it.startsWith("failed") } }
        assertEquals("failed [$base/img/missing.png] 7", events.last())
        // Three URLs, the failing one included, give steps of a third, truncated: 100 * 1 / 3 is
        // 33 and 100 * 2 / 3 is 66.
        assertTrue(events.containsAll(listOf("progress 0", "progress 33", "progress 66", "progress 100")))
        // The server echoes paths, so b.png must read /img/sub/b.png, which also shows the URL's
        // subfolder is kept under the storage directory.
        urls.drop(1).forEach { assertEquals(it.removePrefix(base), File(fileManager.getStoragePathFromUrl(it, FileManager.StorageType.Internal)).readText()) }
    }

    @Test fun retriesAfterNoConnectionAndCompletesWithFlag() {
        setNetwork(null)
        val url = "$base/img/c.png"
        fileManager.downloadFiles(Retrofit.Builder().baseUrl("$base/").build(), this, listOf(url), isFilesLarge = true, flag = 3)
        assertEquals(listOf("NoConnection"), events)
        // Wi-Fi is turned on before the callback, so the resumed download finds a connection.
        setNetwork(ConnectivityManager.TYPE_WIFI)
        callback!!.call()
        waitFor { events.any { it.startsWith("done") } }
        // Completion lists file names, not URLs: c.png for the URL ending in /img/c.png.
        assertEquals("done [c.png] 3", events.last())
        assertTrue(File(fileManager.getStoragePathFromUrl(url, FileManager.StorageType.Internal)).exists())
    }

    @Test fun removesFilesByUrlAndFromDirectory() {
        val url = "$base/img/d.png"
        // The file is made at the path the manager itself computes, so removal by URL has a real
        // file to delete.
        val file = File(fileManager.getStoragePathFromUrl(url, FileManager.StorageType.Internal)).apply { parentFile!!.mkdirs(); writeText("d") }
        fileManager.removeFilesByUrl(this, listOf(url), flag = 1)
        waitFor { events.contains("removed 1") }
        assertFalse(file.exists())
        val directory = File(activity.filesDir, "db").apply { mkdirs() }
        val inner = File(directory, "x/y.sqlite").apply { parentFile!!.mkdirs(); writeText("y") }
        fileManager.removeFilesFromDirectory(this, directory, 2)
        waitFor { events.contains("removed 2") }
        assertFalse(inner.exists())
        // Removal from a directory empties it, nested folders included, but keeps the directory
        // itself.
        assertTrue(directory.exists())
    }

    @Test fun urlWithParentSegmentGivesNoPath() {
        // A .. segment gives an empty path instead of one outside the storage directory.
        assertEquals("", fileManager.getStoragePathFromUrl("$base/img/../../secret.png", FileManager.StorageType.Internal))
        assertTrue(fileManager.getStoragePathFromUrl("$base/img/e.png", FileManager.StorageType.Internal).endsWith("/img/e.png"))
        // A download of such a URL is reported as failed and writes nothing outside the storage directory.
        setNetwork(ConnectivityManager.TYPE_WIFI)
        val url = "$base/../escaped.png"
        fileManager.downloadFiles(Retrofit.Builder().baseUrl("$base/").build(), this, listOf(url), flag = 5)
        waitFor { events.any { it.startsWith("failed") || it.startsWith("done") } }
        assertEquals("failed [$url] 5", events.last())
        assertFalse(File(activity.filesDir.parentFile, "escaped.png").exists())
    }
}
