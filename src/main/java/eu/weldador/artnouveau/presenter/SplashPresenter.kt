/*
 * Runs the splash startup sequence. It asks the API whether the local database is outdated. If so,
 * it closes the database, empties the database directory and downloads a fresh copy. It then asks
 * which image resources to fetch and downloads them before signalling the view. API streams run on
 * the io scheduler and deliver on the main thread, while FileManager reports downloads back
 * through the listener methods, keyed by the flag given to downloadFiles. When offline, the view
 * gets a retry callback, and a separate coroutine on the IO dispatcher prunes a resource list
 * against files already stored.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.model.request.DatabaseUpdateRequest
import eu.weldador.artnouveau.model.request.ResourceUpdateRequest
import eu.weldador.artnouveau.model.response.DatabaseUpdateResponse
import eu.weldador.artnouveau.model.response.ResourceUpdateResponse
import eu.weldador.artnouveau.model.service.ApiService
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.SplashActivity
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import timber.log.Timber

/**
 * The presenter serves as its own download listener and its own coroutine scope on Dispatchers.IO;
 * the activity is held strongly as activity and weakly through mWeakView.
 */
class SplashPresenter(val activity: SplashActivity) : BasePresenter(activity), FileManager.DownloadStatusListener, KoinComponent,
    CoroutineScope by CoroutineScope(Dispatchers.IO) {

    private val apiService by inject<ApiService>()
    private val retrofit by inject<Retrofit>()
    private val fileManager = FileManager(activity)
    private val mWeakView = WeakReference<SplashPresenter.View>(activity)
    /**
     * Written in onNext and read in onComplete of the database check; reset to false at every
     * check so a true left from an earlier run cannot start another download.
     */
    private var mNeedsUpdate: Boolean = false
    private var mImageUrls: List<String> = listOf()
    private var mVideoUrls: List<String> = listOf()
    /**
     * Assigned only in checkDatabase, yet read by the download and retry callbacks, so
     * checkDatabase must run first or those paths throw UninitializedPropertyAccessException.
     */
    private lateinit var currentUpdate: String

     fun checkDatabase(updated: String) {
        currentUpdate = updated
        val view: View = activity
        mNeedsUpdate = false
        if (isDeviceOnline()) {
            val observable = apiService.checkDatabaseUpdate(DatabaseUpdateRequest(currentUpdate)) .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread())
            observable .compose(applyLoadingHandler(view)) .compose(applyErrorHandler(view))
                .subscribe(object : Observer<DatabaseUpdateResponse> {
                    // Only stores the flag; the decision waits for onComplete so it happens once,
                    // after the stream ends, with the last emitted value.
                    override fun onNext(t: DatabaseUpdateResponse)
                    {
                        mNeedsUpdate = t.needsUpdate
                    }

                    override fun onComplete()
                    {
                        // The database is closed before its directory is emptied and refilled, so
                        // no open handle remains on the file being replaced.
                        if (mNeedsUpdate) {
                            //// close current db
                            DatabaseHolder.closeDatabase()

                            //// cleanup
                            val databasePath = fileManager.getStoragePath(FileManager.StorageType.Database, "https://database-host.example/wp-content/plugins/sqlite/artnouveau.sqlite")
                            // If the path has no parent, cleanup is skipped and the download still
                            // starts; otherwise every file in that directory is removed, not only
                            // the database file.
                            val parentDirectory = File(databasePath).parentFile
                            if (parentDirectory != null) {
                                fileManager.removeFilesFromDirectory(directory = parentDirectory)
                            }

                            //// start new download
                            fileManager.downloadFiles(
                                retrofit                    = retrofit,
                                listener                    = this@SplashPresenter,
                                urls                        = listOf("https://database-host.example/wp-content/plugins/sqlite/artnouveau.sqlite"),
                                storageType                 = FileManager.StorageType.Database,
                                flag                        = FLAG_DOWNLOAD_DATABASE
                            )
                        }
                        else
                        {
                            //// do not update, only checking resources
                            val request = ResourceUpdateRequest(currentUpdate)
                            apiCheckResources(request, mWeakView.get()!!)
                        }

                    }
                    override fun onSubscribe(d: Disposable) {}
                    // Falls back to a string resource id when the message is null, so handleError
                    // receives either a String or an Int.
                    override fun onError(e: Throwable) { view.handleError(e.localizedMessage ?: R.string.unknown_error) }
                })
        }
        else
        {
            // Offline case: the retry callback reruns the whole check with the same currentUpdate
            // value.
            val view = mWeakView.get()
            if (view != null)
            {
                view.handleError(FileManager.NetworkErrorType.NoConnection, object: Callback
                {
                    override fun call()
                    {
                        checkDatabase(currentUpdate)
                    }
                })
            }
        }
    }

    /**
     * The URL lists are cleared first, so a response that emits nothing leads to
     * initializationDone rather than downloading URLs from an earlier run.
     */
    private fun apiCheckResources(request: ResourceUpdateRequest, view: View)
    {
        mImageUrls = listOf()
        mVideoUrls = listOf()
        if (isDeviceOnline()) {
            val observable = apiService.checkResourceUpdate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable
                .compose(applyLoadingHandler(view))
                .compose(applyErrorHandler(view))
                .subscribe(object : Observer<ResourceUpdateResponse> {
                    // Only images are taken from the response; mVideoUrls stays empty.
                    override fun onNext(t: ResourceUpdateResponse) {
                        mImageUrls = t.images
                        // TODO: save videos
                    }

                    override fun onComplete() {
                        // Example: a response with two image URLs starts one download with
                        // FLAG_DOWNLOAD_IMAGES and ends in resourcesDownloadDone through the
                        // listener; an empty list calls initializationDone at once.
                        if (mImageUrls.isNotEmpty()) {
                            //// get new images
                            fileManager.downloadFiles(
                                retrofit = retrofit,
                                listener = this@SplashPresenter,
                                urls = mImageUrls,
                                storageType = FileManager.StorageType.Internal,
                                flag = FLAG_DOWNLOAD_IMAGES
                            )
                        }
                        else
                        {
                            val view = mWeakView.get()
                            if (view != null)
                            {
                                view.initializationDone()
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        view.handleError(e.message ?: R.string.unknown_error)
                    }
                })
        }
        else
        {
            val weakView = mWeakView.get()
            if (weakView != null)
            {
                weakView.handleError(FileManager.NetworkErrorType.NoConnection, object: Callback
                {
                    override fun call()
                    {
                        // The retry reuses the view passed in originally, not a fresh lookup of
                        // the weak reference.
                        apiCheckResources(request, view)
                    }
                })
            }
        }
    }

    /**
     * flag is the value passed to downloadFiles and tells which stage finished.
     */
    override fun filesDownloadCompleted(fileNames: List<String>, flag: Int)
    {
        when(flag)
        {
            // Download callbacks may come on a worker thread, and the resource check shows views.
            FLAG_DOWNLOAD_DATABASE  ->
            activity.runOnUiThread {
                // The fresh database is opened before the resource check, so the rest of startup
                // works against the new file.
                DatabaseHolder.initDatabase(activity.applicationContext)

                val request = ResourceUpdateRequest(currentUpdate)
                apiCheckResources(request, mWeakView.get()!!)
            }
            // Image completion goes straight to the view with no thread switch.
            FLAG_DOWNLOAD_IMAGES    -> mWeakView.get()?.resourcesDownloadDone()
            else                    -> Timber.e("filesDownloadCompleted")
        }
    }

    override fun filesDownloadCompletedWithFailures(fileNames: List<String>, failedUrls: List<String>, flag: Int)
    {
        when(flag)
        {
            // The old database is already gone, so the error is shown with a retry of the whole
            // check, which downloads the database again.
            FLAG_DOWNLOAD_DATABASE  -> activity.runOnUiThread {
                Timber.e("DOWNLOAD COMPLETED WITH FAILURES")
                mWeakView.get()?.handleError(activity.getString(R.string.unknown_error), Callback { checkDatabase(currentUpdate) })
            }
            // Failed image downloads still count as done, so startup continues with whatever files
            // arrived.
            FLAG_DOWNLOAD_IMAGES    -> mWeakView.get()?.resourcesDownloadDone()
            else                    -> Timber.e("filesDownloadCompletedWithFailures")
        }
    }

    /**
     * FileManager's own retry callback is passed through unchanged, so a retry repeats the
     * interrupted download.
     */
    override fun onNetworkError(cause: FileManager.NetworkErrorType, callback: Callback)
    {
        mWeakView.get()?.handleError(cause, callback)
    }

    override fun updateDownloadProgress(progress: Int)
    {
        Timber.i("progress: $progress")
    }

    /**
     * The lock covers only the call to launch; the file walk runs later on the IO dispatcher,
     * outside it, and mutates the caller's list from that thread.
     */
    @Synchronized
    fun removeNotNeededResourcesAsync(resources: MutableList<ResourceData>)
    {
        launch()
        {
            val removeLaterUrls: MutableList<String> = ArrayList()
            // walk visits the storage root and all nested entries; the isFile check skips
            // directories.
            File(fileManager.getStoragePath(FileManager.StorageType.Internal)).walk().forEach {
                if (it.exists() && it.isFile)
                {
                    var index = -1
                    var found = false
                    // Each file is matched by mapping every resource URL to its storage path, with
                    // a null URL treated as an empty string. Example: a file whose path equals the
                    // mapped path of resources[2] stops the loop with index 2, and that resource
                    // is dropped from the list.
                    for (i in 0 until resources.size)
                    {
                        val url = resources[i].url ?: ""
                        val filePath = fileManager.getStoragePathFromUrl(url, FileManager.StorageType.Internal)
                        if (it.path == filePath)
                        {
                            index = i
                            found = true
                            break
                        }
                    }

                    // Once the walk ends, the list holds only resources that have no matching
                    // local file.
                    if (found)
                    {
                        resources.removeAt(index)
                    }
                    else if (index >= 0)
                    {
                        removeLaterUrls.add(resources[index].url!!)
                    }
                }
            }

            // The collected URLs are handed to FileManager, which resolves and deletes their
            // files.
            fileManager.removeFilesByUrl(urls = removeLaterUrls)
        }
    }

    // Inner classes
    interface View: BasePresenter.View
    {
        // error is Any because callers pass a String, an Int resource id or a NetworkErrorType; a
        // non-null callback gives the user a retry.
        fun handleError(error: Any, callback: Callback? = null)
        fun initializationDone()
        fun resourcesDownloadDone()
    }

    // Statics
    companion object
    {
        // Passed to downloadFiles and returned in the completion callbacks, where they select the
        // database or image branch.
        const val FLAG_DOWNLOAD_DATABASE = 101
        const val FLAG_DOWNLOAD_IMAGES = 102
    }
}
