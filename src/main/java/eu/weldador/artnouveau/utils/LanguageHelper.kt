/*
 * Applies a language code to the app by setting the JVM default Locale and returning a Context
 * whose configuration carries that locale. Both setLanguage overloads end in updateResources. The
 * overload taking a Language first saves its id and code to Preferences, so later calls without an
 * argument reuse that choice.
 */
package eu.weldador.artnouveau.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import eu.weldador.artnouveau.model.entity.Language

import java.util.Locale

class LanguageHelper(private val context: Context) {
    private val preferences = Preferences(context)

    fun setLanguage(): Context {
        return updateResources(preferences.language)
    }

    fun setLanguage(language: Language): Context {
        preferences.languageId = language.id.toString()
        // A null code stores the default, hu, and the stored value is what gets applied.
        preferences.language = language.code ?: Preferences.DEFAULT_LANGUAGE_CODE
        return updateResources(preferences.language)
    }

    private fun updateResources(language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration
        // A copy is edited, so the existing configuration object is not changed directly.
        val localeConfiguration = Configuration(configuration)

        // From API 25 only the returned context gets the locale; on older versions the app's
        // shared Resources are also updated in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            localeConfiguration.setLocale(locale)
        } else {
            localeConfiguration.locale = locale
            @Suppress("DEPRECATION")
            resources.updateConfiguration(localeConfiguration, resources.displayMetrics)
        }

        return context.createConfigurationContext(localeConfiguration)
    }
}
