/*
 * Typed wrapper over one private SharedPreferences file holding the first-run flag, the last
 * update timestamp, the chosen language id and code, and the city id. Each getter falls back to
 * its default when the key is absent. Each setter writes with apply(), which saves to disk
 * asynchronously but updates the in-memory values at once, so a read straight after a write sees
 * the new value.
 */
package eu.weldador.artnouveau.utils

import android.content.Context

import org.koin.core.component.KoinComponent

class Preferences(context: Context) : KoinComponent {
    private val prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)

    companion object {
        const val PREFERENCES_FILE = "art_nouveau_preferences"

        const val IS_FIRST_RUN_KEY = "is_first_run_key"
        const val DEFAULT_FIRST_RUN_VALUE = true

        const val CURRENT_UPDATE_KEY = "current_update_key"
        // Epoch start in the same pattern DateHelper produces.
        const val DEFAULT_CURRENT_UPDATE_VALUE = "1970-01-01 00:00:00"

        const val LANGUAGE_ID_KEY = "language_id_key"
        // An empty id means none chosen yet; LanguageHelper stores a Language's numeric id as its
        // string form.
        const val DEFAULT_LANGUAGE_ID_VALUE = ""

        const val LANGUAGE_KEY = "language_key"
        const val DEFAULT_LANGUAGE_CODE = "hu"

        const val CITY_ID_KEY = "city_id_key"
        const val DEFAULT_CITY_ID = ""

    }

    var isFirstRun: Boolean
        get() = prefs.getBoolean(IS_FIRST_RUN_KEY, DEFAULT_FIRST_RUN_VALUE)
        set(isFirstRun) = prefs.edit().putBoolean(IS_FIRST_RUN_KEY, isFirstRun).apply()

    var currentUpdate: String
        get() = prefs.getString(CURRENT_UPDATE_KEY, DEFAULT_CURRENT_UPDATE_VALUE) ?: DEFAULT_CURRENT_UPDATE_VALUE
        set(currentUpdate) = prefs.edit().putString(CURRENT_UPDATE_KEY, currentUpdate).apply()

    var languageId: String
        get() = prefs.getString(LANGUAGE_ID_KEY, DEFAULT_LANGUAGE_ID_VALUE) ?: DEFAULT_LANGUAGE_ID_VALUE
        set(languageId) = prefs.edit().putString(LANGUAGE_ID_KEY, languageId).apply()

    var language: String
        get() = prefs.getString(LANGUAGE_KEY, DEFAULT_LANGUAGE_CODE) ?: DEFAULT_LANGUAGE_CODE
        set(language) = prefs.edit().putString(LANGUAGE_KEY, language).apply()

    var cityId: String
        get() = prefs.getString(CITY_ID_KEY, DEFAULT_CITY_ID) ?: DEFAULT_CITY_ID
        set(cityId) = prefs.edit().putString(CITY_ID_KEY, cityId).apply()
}
