/*
 * Turns download URLs into local file paths and starts downloads and file removal for the
 * activity. getStoragePathFromUrl puts the URL path segments under the app's internal or external
 * files directory and returns an empty string when the result would fall outside it. For database
 * storage it keeps only the last segment. downloadFiles checks connectivity before handing work to
 * FileDownloader, and removal is passed to FileRemover.
 */
package eu.weldador.filemanager

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import retrofit2.Retrofit

class FileManager(private val activity: AppCompatActivity, private val urlSplitFilePathIndex: Int = URL_SPLIT_FILE_PATH_INDEX) {
    private val context: Context = activity

    companion object {
        private const val URL_SPLIT_FILE_PATH_INDEX = 3
    }

    enum class StorageType {
        Internal,
        External,
        Database
    }

    enum class NetworkErrorType {
        NoConnection,
        OnMobileNetwork
    }

    fun getStoragePathFromUrl(url: String, storageType: StorageType): String {
        // An empty string is also what callers get when the built path would leave the directory.
        if (url == "") return ""
        if (storageType == StorageType.Database) return getStoragePath(storageType, url)
        val directory = getStoragePath(storageType)
        val path = directory + getFilePathFromUrl(url)
        // For a URL ending in "/../x", the canonical path resolves above the directory, so the
        // result is "".
        return if (isInsideDirectory(path, directory)) path else ""
    }

    private fun isInsideDirectory(path: String, directory: String): Boolean {
        val base = File(directory).canonicalFile.path
        val target = File(path).canonicalFile.path
        // Appending the separator stops a sibling such as "/files2" from matching the base
        // "/files".
        return target == base || target.startsWith(base.trimEnd(File.separatorChar) + File.separator)
    }

    fun getStoragePath(storageType: StorageType, url: String? = null): String {
        return when (storageType) {
            FileManager.StorageType.Internal -> context.filesDir.absolutePath
            // The !! throws a NullPointerException when getExternalFilesDir returns null.
            FileManager.StorageType.External -> context.getExternalFilesDir(null)?.absolutePath!! + File.separator
            FileManager.StorageType.Database -> if (url != null) context.getDatabasePath(getFileFromUrl(url, true)).absolutePath else ""
        }
    }

    fun getFilePathFromUrl(url: String): String {
        // subList throws IndexOutOfBoundsException when the URL has fewer segments than
        // urlSplitFilePathIndex.
        return File.separator +  url.split("/").subList(urlSplitFilePathIndex, url.split("/").size).joinToString(File.separator)
    }

    private fun getFileFromUrl(url: String, isFileName: Boolean = false): String {
        // When isFileName is false, the last segment gets a leading separator.
        return if (isFileName) url.split("/").last() else File.separator + url.split("/").last()
    }

    fun getFileNamesFromUrls(urls: List<String>): List<String> {
        val fileNames = ArrayList<String>()
        urls.forEach { url -> fileNames.add(getFileFromUrl(url, true))}
        return fileNames
    }

    @Synchronized fun downloadFiles(retrofit: Retrofit, listener: DownloadStatusListener, urls: List<String>, storageType: StorageType = StorageType.Internal, isFilesLarge: Boolean = false, maxConcurrentThreads: Int = FileDownloader.MAX_CONCURRENT_THREADS, flag: Int = 0) {
        val connectionHelper = ConnectionHelper(activity)
        if (connectionHelper.isNetworkAvailable) {
            val fileDownloader = FileDownloader(this, listener, retrofit)
            // On a mobile network the download waits until the listener invokes the callback.
            if (connectionHelper.isOnMobileNetwork()) {
                listener.onNetworkError(NetworkErrorType.OnMobileNetwork, object: Callback {
                    override fun call() { fileDownloader.downloadFiles(urls, storageType, isFilesLarge, maxConcurrentThreads, flag)
                    }
                })
            } else {
                fileDownloader.downloadFiles(urls, storageType, isFilesLarge, maxConcurrentThreads, flag)
            }
        } else {
            listener.onNetworkError(NetworkErrorType.NoConnection, object: Callback {
                // The retry repeats the whole connectivity check, so the listener may get another
                // network error.
                override fun call() { downloadFiles(retrofit, listener, urls, storageType, isFilesLarge, maxConcurrentThreads, flag)
                }
            })
        }
    }

    /**
     * The flag is handed back unchanged through onFilesRemoved.
     */
    @Synchronized fun removeFilesByUrl(listener: FileRemoveListener? = null, urls: List<String>, storageType: StorageType = StorageType.Internal, flag: Int = 0) {
        FileRemover(this, activity, listener).removeFilesByUrl(urls, storageType, flag)
    }

    @Synchronized fun removeFilesFromDirectory(listener: FileRemoveListener? = null, directory: File, flag: Int = 0) {
        FileRemover(this, activity, listener).removeFilesFromDirectory(directory, flag)
    }

    interface DownloadStatusListener {
        fun updateDownloadProgress(progress: Int)
        fun filesDownloadCompleted(fileNames: List<String>, flag: Int)
        fun filesDownloadCompletedWithFailures(fileNames: List<String>, failedUrls: List<String>, flag: Int)
        fun onNetworkError(cause: NetworkErrorType, callback: Callback)
    }

    interface FileRemoveListener {
        fun onFilesRemoved(flag: Int)
    }
}
