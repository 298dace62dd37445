/*
 * Sets up process-wide state. The saved language is applied to the base context and again on
 * configuration changes. Koin and the database start in onCreate, and onTerminate closes the
 * database and clears the language flag.
 */
package eu.weldador.artnouveau

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import eu.weldador.artnouveau.di.AppModule
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.utils.LanguageHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import java.util.Locale

class ArtNouveauApplication : Application() {

    companion object {
        var isLanguageChangedFromDefault: Boolean = false
    }

    override fun attachBaseContext(base: Context) {
        // Wrapping the base context here means resources resolve in the chosen language from the
        // first lookup.
        super.attachBaseContext(LanguageHelper(base).setLanguage())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LanguageHelper(this).setLanguage()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@ArtNouveauApplication)
            modules(AppModule.appModule)
        }

        // Runs after startKoin, so the dependency graph already exists when the database is
        // opened.
        DatabaseHolder.initDatabase(this)

        LanguageHelper(this).setLanguage()

        val locale: Locale = applicationContext.resources.configuration.locale

        Timber.i("onCreate by Application: ${locale.language}")
    }

    override fun onTerminate() {
        DatabaseHolder.closeDatabase()

        isLanguageChangedFromDefault = false

        Timber.i("onTerminate by Application")

        super.onTerminate()
    }
}
