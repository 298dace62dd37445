/*
 * Base for the app's screens, supplying locale setup, city theming, presenter lifecycle handling,
 * dialogs, toasts, toolbar wiring and a QR-scan shortcut. attachBaseContext applies the stored
 * language first. onCreate then either restarts at SplashActivity while
 * ArtNouveauApplication.isLanguageChangedFromDefault is false, or applies a city theme before
 * super.onCreate. Presenters registered through addPresenter are cleared on each pause, then
 * disposed and dropped in onDestroy. loadCity stores a one-shot callback that cityDone invokes
 * after caching the city in CityHolder.
 */
package eu.weldador.artnouveau.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import eu.weldador.artnouveau.ArtNouveauApplication
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.CityData
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.presenter.BasePresenter
import eu.weldador.artnouveau.presenter.CityPresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.utils.LanguageHelper
import eu.weldador.artnouveau.utils.Preferences
import eu.weldador.filemanager.Callback

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Base class for all activities.
 */
abstract class BaseActivity : AppCompatActivity(), BasePresenter.View, CityPresenter.View {
    /**
     * Holds only the latest dialog from setUpAndOpenDialog, so closeDialog dismisses the newest
     * one only.
     */
    var dialog: AlertDialog? = null
    val preferences by inject<Preferences>()
    private val presenters = mutableListOf<BasePresenter>()
    /**
     * Set by loadCity and reset to null once cityDone has called it.
     */
    var cityLoadCallback: Callback? = null

    override fun attachBaseContext(baseContext: Context) {
        // Runs before onCreate, so the whole activity resolves strings in the stored language.
        val context = LanguageHelper(baseContext).setLanguage()
        Timber.i("attachBaseContext by Activity: " + context.resources.configuration.locale.language)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is shared across the process: this branch sets it and restarts the app in the
        // new language instead of building this screen.
        if (!ArtNouveauApplication.isLanguageChangedFromDefault) {
            ArtNouveauApplication.isLanguageChangedFromDefault = true

            // super.onCreate must still run even though the activity finishes at once; Android
            // requires it.
            super.onCreate(savedInstanceState)
            val context = LanguageHelper(this@BaseActivity).setLanguage()

            /* Open SplashActivity after language change */
            val intent = Intent(context, SplashActivity::class.java)
            // The clear-task flags empty the back stack, so SplashActivity starts in a fresh task
            // built with the localized context.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            finish()
            startActivity(intent)
        } else {
            // Splash, setup and tutorial keep the default theme. Other screens choose a city
            // theme, which must be set before super.onCreate to affect inflated views; unknown
            // city ids keep the default.
            if (this !is SplashActivity && this !is SetupActivity && this !is TutorialActivity) {
                when (preferences.cityId.toInt()) {
                    SetupActivity.CITY_SZEGED_ID -> setTheme(R.style.SzegedAppTheme)
                    SetupActivity.CITY_SUBOTICA_ID -> setTheme(R.style.SuboticaAppTheme)
                    SetupActivity.CITY_PALIC_ID -> setTheme(R.style.PalicAppTheme)
                }
            }
            super.onCreate(savedInstanceState)
        }
    }

    override fun onPause() {
        // The list itself is kept, so the same presenters are cleared again on later pauses and
        // disposed in onDestroy.
        presenters.forEach { it.clear() }
        super.onPause()
    }

    override fun onDestroy() {
        presenters.forEach { it.dispose() }
        presenters.clear()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        Timber.i("onConfigurationChanged by Activity: " + newConfig.locale.language)
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The event still goes to super, so it is not reported as consumed here.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows or hides progressbar
     */
    override fun setLoadingScreenVisibility(isLoading: Boolean) {
        if (isLoading) {
            // Screens without a progressBar view are skipped through the safe call.
            findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.progressBar)?.visibility = View.GONE
        }
    }

    /**
     * Shows toast message
     */
    override fun showToast(stringResourceId: Int) {
        Toast.makeText(this, getString(stringResourceId), Toast.LENGTH_LONG).show()
    }

    /**
     * Shows toast message
     */
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }


    /**
     * Accepts a string resource id, a String, or a PoiType. A PoiType's title comes from the
     * string resource named "menu_" plus its enum name. Other types leave the title unchanged.
     * Nothing happens without an action bar.
     */
    open fun setToolbar(title: Any) {
        supportActionBar?.let {


            if (title is Int) {

                supportActionBar?.setTitle(title)
            } else if (title is String) {
                supportActionBar?.setTitle(title)
            } else if (title is PoiType) {
                supportActionBar?.setTitle(resources.getString(resources.getIdentifier("menu_" + title.name, "string", packageName)))
            }

            it.setDisplayHomeAsUpEnabled(true)
            // Wired inside let, so the QR icon works only when an action bar exists.
            findViewById<RelativeLayout>(R.id.iconQr)?.setOnClickListener { view ->
                openQR()
            }
        }
    }

    /**
     * Method return int value of current languageId
     */
    protected fun getLanguageId(): Int {
        // An empty stored language id gives 0; any other value must parse as an integer.
        return if (preferences.languageId.length > 0) preferences.languageId.toInt() else 0
    }

    /**
     * Method opens url in browser
     */
    protected fun openUrlInBrowser(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starts only if some app handles the VIEW intent; otherwise it returns silently.
        if (intent.resolveActivity(this.packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openQR() {
        val intent = Intent(this, BarcodeScannerActivity::class.java)
        // Uses REQUEST_CODE so onActivityResult can recognise the scan result.
        ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE, null)
    }

    /**
     * Title and message may each be a string resource id or a String; other types are ignored. A
     * button is added only when given as an Int or String. Each button dismisses the dialog before
     * running its callback, and the dialog is stored and shown at once.
     */
    fun setUpAndOpenDialog(title: Any, message: Any, positiveButton: Any? = null, negativeButton: Any? = null, positiveButtonCallback: Callback? = null, negativeButtonCallback: Callback? = null, cancelable: Boolean = true) {

        val builder = AlertDialog.Builder(this,R.style.ANDialog)

        if (title is Int) {
            builder.setTitle(title)
        }

        if (title is String) {
            builder.setTitle(title)
        }

        if (message is Int) {
            builder.setMessage(message)
        }

        if (message is String) {
            builder.setMessage(message)
        }

        if (positiveButton != null && positiveButton is Int) {
            builder.setPositiveButton(positiveButton) { _, _ ->
                closeDialog()
                positiveButtonCallback?.call()
            }
        }

        if (positiveButton != null && positiveButton is String) {
            builder.setPositiveButton(positiveButton) { _, _ ->
                closeDialog()
                positiveButtonCallback?.call()
            }
        }

        if (negativeButton != null && negativeButton is Int) {
            builder.setNegativeButton(negativeButton) { _, _ ->
                closeDialog()
                negativeButtonCallback?.call()
            }
        }

        if (negativeButton != null && negativeButton is String) {
            builder.setNegativeButton(negativeButton) { _, _ ->
                closeDialog()
                negativeButtonCallback?.call()
            }
        }

        // Controls whether back or an outside touch can dismiss the dialog.
        builder.setCancelable(cancelable)

        dialog = builder.create()
        dialog?.show()
    }

    private fun closeDialog() {
        dialog?.dismiss()
    }

    /**
     * Register presenters to be disposed on Activity's onDestroy() method
     */
    fun addPresenter(vararg presenter: BasePresenter) {
        // A presenter added twice is cleared and disposed twice.
        presenters.addAll(presenter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_CODE is handled. The scanner must return extras, or
        // the non-null assertions throw. The raw code is then passed to BuildingListActivity under
        // QR_KEY, and this screen finishes.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val rawData = data!!.extras!!.getString(Constants.QR_TYPE_RAW)
            startActivity(Intent(this, BuildingListActivity::class.java).putExtra(Constants.QR_KEY, rawData))
            finish()
        }
    }

    fun loadCity(callback: Callback? = null) {
        // Replaces any pending callback, so only the latest caller is notified.
        this.cityLoadCallback = callback

        // A new CityPresenter is made on each call without going through addPresenter. Both stored
        // ids are parsed as integers here, so an empty language id fails, unlike in getLanguageId.
        CityPresenter(this).getSelectedCityData(preferences.languageId.toInt(), preferences.cityId.toInt())
    }

    override fun cityDone(city: CityData) {
        // The city is cached before the callback runs, so the callback can read
        // CityHolder.selectedCity.
        CityHolder.selectedCity = city
        cityLoadCallback?.call()
        cityLoadCallback = null
    }



    companion object {
        /**
         * Shared by openQR and onActivityResult to match the scanner's result.
         */
        const val REQUEST_CODE = 1001
    }

}
