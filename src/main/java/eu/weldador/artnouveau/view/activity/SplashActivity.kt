/*
 * Startup screen that checks whether local data needs refreshing and then routes to setup or the
 * main screen. onResume asks SplashPresenter to check the database against the stored update time.
 * After a download, resources for the current language are fetched, the update time is stamped,
 * and the non-gallery resources go to removeNotNeededResourcesAsync. initializationDone then loads
 * the saved city and opens the main screen, or opens setup on the first run. handleError shows a
 * dialog that pairs the caller's callback with a continue or retry label, and a finishing callback
 * with the cancel label.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Intent
import android.os.Bundle

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.presenter.ResourcePresenter
import eu.weldador.artnouveau.presenter.SplashPresenter
import eu.weldador.artnouveau.utils.DateHelper
import eu.weldador.filemanager.Callback
import eu.weldador.filemanager.FileManager

import timber.log.Timber

class SplashActivity : BaseActivity(), SplashPresenter.View, ResourcePresenter.View {

    private val splashPresenter = SplashPresenter(this)
    private val resourcePresenter = ResourcePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        addPresenter(splashPresenter, resourcePresenter)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to this screen repeats the check, using the
        // stored currentUpdate.
        splashPresenter.checkDatabase(preferences.currentUpdate)
    }

    override fun resourcesDownloadDone() {
        // Resources are requested for the language id given by getLanguageId.
        resourcePresenter.getAllResources(getLanguageId())
    }

    override fun resourcesDone(resources: List<ResourceData>) {
        // The GMT timestamp written here becomes the currentUpdate value passed to checkDatabase
        // on the next resume.
        preferences.currentUpdate = DateHelper().currentDateTimeGmt

        // Gallery images are excluded from the list passed on below.
        val mainImages = resources.filter{ !it.isGalleryImage }

        splashPresenter.removeNotNeededResourcesAsync(mainImages.toMutableList())

        // Navigation starts right after the asynchronous removal is launched, so it does not wait
        // for the removal to finish.
        initializationDone()
    }

    override fun initializationDone() {
        // On a later run, the saved city is loaded first and the main screen opens only from the
        // loadCity callback.
        if(!preferences.isFirstRun) {
            loadCity(object : Callback{
                override fun call() {
                    startMainActivity()
                }
            })
        }
        else {
            val intent = Intent(this, SetupActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes this splash screen from the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            startActivity(intent)
        }
    }

    private fun startMainActivity(){
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
    }

    /**
     * Both network dialogs pass an extra false argument, while the other two branches leave that
     * argument at its default.
     */
    override fun handleError(error: Any, callback: Callback?) {
        Timber.e("handleError")
        val cancel = R.string.warning_dialog_cancel
        val title = R.string.warning_dialog_title

        when (error) {
            is FileManager.NetworkErrorType -> {
                when (error) {
                    FileManager.NetworkErrorType.NoConnection -> {
                        setUpAndOpenDialog(
                                title,
                                R.string.warning_dialog_no_connection_text,
                                R.string.warning_dialog_continue,
                                cancel,
                                callback,
                                object : Callback {
                                    override fun call() {
                                        finish()
                                    }
                                },
                                false)
                    }
                    FileManager.NetworkErrorType.OnMobileNetwork -> {
                        setUpAndOpenDialog(
                                title,
                                R.string.warning_dialog_on_mobile_network_text,
                                R.string.warning_dialog_continue,
                                cancel,
                                callback,
                                object : Callback {
                                    override fun call() {
                                        finish()
                                    }
                                },
                                false)
                    }
                }
            }
            is Throwable ->
                setUpAndOpenDialog(
                        title,
                        "A probléma adódott a folyamat végrehajtása közben (${error.localizedMessage}).",
                        R.string.warning_dialog_retry,
                        cancel,
                        callback,
                        object : Callback {
                            override fun call() {
                                finish()
                            }
                        })
            else ->
                setUpAndOpenDialog(
                    title,
                    "A probléma adódott a folyamat végrehajtása közben ($error).",
                    R.string.warning_dialog_retry,
                    cancel,
                    callback,
                    object : Callback {
                        override fun call() {
                            finish()
                        }
                    })
        }
    }
}
