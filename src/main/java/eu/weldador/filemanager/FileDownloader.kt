/*
 * Downloads a list of URLs through a Retrofit file service, writes each body to storage and
 * reports progress and completion to a listener. downloadFiles launches an IO coroutine that
 * starts one call at a time while fewer than the given limit are in flight. Each callback frees
 * its slot and, on success, counts a pending save that writeFileToStorage releases. Only
 * checkProgressDone reports completion, once no URLs remain, no calls are in flight and no saves
 * are pending.
 */
package eu.weldador.filemanager

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

internal class FileDownloader(private val fileManager: FileManager,
                              private val listener: FileManager.DownloadStatusListener,
                              retrofit: Retrofit
) : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    private var fileDownloaderService: FileService = FileServiceFactory(retrofit)
        .getFileDownloaderServiceInstance()

    /**
     * Cleared when the last in-flight call answers and no URLs are left to start;
     * checkProgressDone requires it false.
     */
    private var downloadInProgress: Boolean = false
    private var isDownloadsRemaining: Boolean = false // downloads left?
    /**
     * Counts enqueued calls that have not answered yet; the dispatch loop waits while it is at
     * maxConcurrentThreads.
     */
    private var concurrentDownloadCount = AtomicInteger(0)
    private var fileSaveInQueue: AtomicInteger = AtomicInteger(0) // number of pending file saves
    private var downloadFlag: Int = 0
    /**
     * Holds URLs whose call failed, whose response was not successful or whose save threw an
     * IOException; a non-empty list selects the failure callback.
     */
    private var failedUrls = mutableListOf<String>()
    private var fileNames = listOf<String>()

    /**
     * Resets the counters for a new batch and returns at once, while the launched coroutine does
     * the work. A zero flag keeps the earlier flag; any other value replaces it.
     */
    @Synchronized fun downloadFiles(urls: List<String>,
                                    storageType: FileManager.StorageType,
                                    isFilesLarge: Boolean = false,
                                    maxConcurrentThreads: Int,
                                    flag: Int) {
        if(flag != 0) {
            downloadFlag = flag
        }
        fileNames = fileManager.getFileNamesFromUrls(urls)
        concurrentDownloadCount = AtomicInteger(0)
        downloadInProgress = true
        fileSaveInQueue = AtomicInteger(0)

        val totalFiles = urls.size

        launch  {
            isDownloadsRemaining = true
            var fileIndex = 0

            // Polls until a download slot is free, then starts the next file
            while(isDownloadsRemaining) {
                // With no URLs this is false on the first pass, so the loop ends without starting
                // anything.
                isDownloadsRemaining = fileIndex < totalFiles

                if(concurrentDownloadCount.get() >= maxConcurrentThreads || !isDownloadsRemaining) {
                    continue
                }

                // Progress is the share of files started before this one: with 4 URLs the reports
                // are 0, 25, 50 and 75, and checkProgressDone later sends 100.
                val fileProcessedProgress = fileIndex.toFloat()/totalFiles
                val fileProgress = (fileProcessedProgress*HUNDRED).toInt()
                listener.updateDownloadProgress(fileProgress)
                // Cleared before the last download starts, so its callback already sees no URLs left.
                isDownloadsRemaining = fileIndex + 1 < totalFiles
                // The slot is counted before the call is enqueued, so the callback's decrement
                // always follows this increment.
                concurrentDownloadCount.incrementAndGet()
                downloadFileInQueue(urls[fileIndex], storageType, isFilesLarge)
                fileIndex++
            }
            // An empty list starts no download, so no callback reports its completion.
            if (totalFiles == 0) {
                downloadInProgress = false
                checkProgressDone()
            }
        }
    }

    private fun downloadFileInQueue(url: String, storageType: FileManager.StorageType, isFilesLarge: Boolean) {
        val urlCall =
            if(isFilesLarge) {
                fileDownloaderService.downloadFileStreamFromUrl(url)
            } else {
                fileDownloaderService.downloadFileFromUrl(url)
            }

        urlCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Frees the slot before the save is counted, but only the save's finally block
                // runs checkProgressDone, so completion cannot be reported before the file is
                // written.
                if (response.isSuccessful) onFileDownload()

                if (response.isSuccessful) {
                    fileSaveInQueue.incrementAndGet()
                    writeFileToStorage(url, response.body()!!, storageType)
                } else {
                    // A non-success status is handled like a transport failure: the URL is
                    // recorded as failed and its slot is freed.
                    onFileDownloadFailed(RuntimeException("Response is unsuccessful"), url)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                Log.e(TAG, "downloadFileInQueue - onFailure: $throwable")
                onFileDownloadFailed(throwable, url)
            }
        })
    }

    private fun writeFileToStorage(url: String, body: ResponseBody, storageType: FileManager.StorageType) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try {
            // Database storage derives the full path from the URL itself; other storage types
            // append the URL's path to a base directory, and a path leaving it is refused.
            val pathToStore = if (storageType == FileManager.StorageType.Database) {
                fileManager.getStoragePath(storageType, url)
            } else {
                fileManager.getStoragePathFromUrl(url, storageType)
                    .ifEmpty { throw IOException("$url leaves the storage directory") }
            }

            // For example, the path a/b/c.png gives the directory a/b, which is created before the
            // file is opened.
            val pathComponents = pathToStore.split(File.separator)
            val urlDirPath = pathComponents.dropLast(1).joinToString(separator = File.separator)
            createDirIfNotExists(urlDirPath)
            val newFile = File(pathToStore)

            inputStream = body.byteStream()
            outputStream = FileOutputStream(newFile)
            val buffer = ByteArray(4096)
            while(true) {
                val bytesRead = inputStream.read(buffer)
                if(bytesRead == -1) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
            }

            outputStream.flush()
        } catch (e: IOException) {
            onFileSaveFailed(e, url)
        } finally {
            inputStream?.close()
            outputStream?.close()

            // Runs after a successful copy and after an IOException alike, balancing the increment
            // made in onResponse.
            fileSaveInQueue.decrementAndGet()
            checkProgressDone()
        }
    }

    /**
     * Handles a successful response: it frees the slot, and if that was the last call with no URLs
     * left, it marks downloading as finished.
     */
    private fun onFileDownload() {
        val threadsLeft = concurrentDownloadCount.decrementAndGet()

        if(threadsLeft == 0 && !isDownloadsRemaining) {
            downloadInProgress = false
        }
    }

    /**
     * Frees the slot as onFileDownload does, then checks completion at once, because no save
     * follows a failed call.
     */
    private fun onFileDownloadFailed(throwable: Throwable, url: String) {
        Log.e(TAG, throwable.message, throwable)
        failedUrls.add(url)

        val threadsLeft = concurrentDownloadCount.decrementAndGet()

        if(threadsLeft == 0 && !isDownloadsRemaining) {
            downloadInProgress = false
        }

        checkProgressDone()
    }

    /**
     * When all three conditions hold, sends 100 and a completion callback, then resets fileNames
     * and downloadFlag for the next batch.
     */
    private fun checkProgressDone() {
        val saveLeft = fileSaveInQueue.get()

        if(!downloadInProgress && !isDownloadsRemaining && saveLeft == 0) {
            listener.updateDownloadProgress(HUNDRED)

            if(failedUrls.isEmpty()) {
                listener.filesDownloadCompleted(fileNames, downloadFlag)
            } else {
                listener.filesDownloadCompletedWithFailures(fileNames, failedUrls, downloadFlag)
            }

            fileNames = listOf()
            downloadFlag = 0
        }
    }

    /**
     * Only records the failure; the caller's finally block releases the save count and checks
     * completion.
     */
    private fun onFileSaveFailed(e: Throwable, url: String) {
        Log.e(TAG, e.message, e)
        failedUrls.add(url)
    }

    /**
     * A failed mkdirs is only logged; opening the FileOutputStream afterwards would then throw an
     * IOException, which marks the URL as failed.
     */
    private fun createDirIfNotExists(path: String) {
        val file = File(path)

        if(!file.exists()) {
            val success = file.mkdirs()

            if(!success) {
                Log.e(TAG, "createDirIfNotExists: failed to create")
            }
        }

    }

    companion object {
        const val TAG = "FileDownloader"
        const val HUNDRED = 100
        const val MAX_CONCURRENT_THREADS = 4
    }
}
