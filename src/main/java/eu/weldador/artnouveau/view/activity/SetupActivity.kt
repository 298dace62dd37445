/*
 * Lets the user pick a language and a city, saves both choices in preferences, and then moves on
 * into the app. Languages arrive asynchronously from LanguagePresenter, and any saved choices are
 * then replayed through the same click handlers so they show as already selected. Every selection
 * handler records its choice and calls checkAndSetNextButton, which reveals the next button once
 * both a language and a city are chosen. The next button applies the language, writes only the
 * preferences that changed, reloads the city if it changed, and opens either the tutorial or the
 * main screen.
 */
package eu.weldador.artnouveau.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.CityData
import eu.weldador.artnouveau.model.entity.Language
import eu.weldador.artnouveau.presenter.CityPresenter
import eu.weldador.artnouveau.presenter.LanguagePresenter
import eu.weldador.artnouveau.utils.CityHolder
import eu.weldador.artnouveau.utils.LanguageHelper
import eu.weldador.filemanager.Callback

class SetupActivity : BaseActivity(), LanguagePresenter.View, CityPresenter.View {

    /**
     * Both presenters are registered through addPresenter in onCreate, and this activity receives
     * their callbacks as their View.
     */
    private val languagePresenter = LanguagePresenter(this)
    private val cityPresenter = CityPresenter(this)
    /**
     * These stay null until onStart builds them, so the ?. loops in the handlers do nothing before
     * then.
     */
    private var languageOptions: List<RelativeLayout>? = null
    private var cityOptions: List<Button>? = null
    private var languages: List<Language>? = null
    private var cities: List<CityData>? = null
    private var isLanguageSelected = false
    private var selectedLanguage: Language? = null
    /**
     * 0 means no city chosen; onNextButtonClick requires a value above 0, and the city ids in the
     * companion start at 1.
     */
    private var selectedCityId = 0
    private var citySelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        addPresenter(languagePresenter, cityPresenter)

        // The result comes back through languagesDone.
        languagePresenter.getLanguages()
    }

    override fun onStart() {
        super.onStart()

        initCities()

        languageOptions = listOf(
                findViewById<RelativeLayout>(R.id.hungarianFlag),
                findViewById<RelativeLayout>(R.id.englishFlag),
                findViewById<RelativeLayout>(R.id.serbianFlag)
        )
        // Each listener captures its own layout, so the handler can compare it by identity against
        // the other entries in languageOptions.
        languageOptions?.forEach { option -> option.setOnClickListener { handleLanguageSelection(option)} }

        cityOptions = listOf(
                findViewById<Button>(R.id.szegedSelector),
                findViewById<Button>(R.id.suboticaSelector),
                findViewById<Button>(R.id.palicSelector)
        )
        cityOptions?.forEach { option -> option.setOnClickListener { handleCitySelection(option)} }

        findViewById<ImageButton>(R.id.nextButton).setOnClickListener { onNextButtonClick() }
    }

    override fun languagesDone(languages: List<Language>) {
        this.languages = languages

        // Saved choices are restored only now, because handleLanguageSelection needs the loaded
        // languages to resolve a Language object.
        setSavedSelections()
    }

    internal fun handleLanguageSelection(selected: RelativeLayout){
        // The flag's tag must hold the language id as text; for example, a tag of "2" gives id 2,
        // which matches LANGUAGE_ENGLISH_ID.
        val id = (selected.tag as String).toInt()
        isLanguageSelected = true
        // If languages is still null, the selection stays null; once loaded, the list must contain
        // this id or get(0) throws.
        selectedLanguage = languages?.filter { it.id == id }?.get(0)

        // Dim every flag except the selected one
        languageOptions
                ?.forEach{ flag ->
                    if(selected != flag) {
                        // An unselected flag keeps its container at 0.8 alpha while its first
                        // child drops to 0.15, so mostly the background shows.
                        flag.alpha = 0.8f
                        flag.getChildAt(0).alpha = 0.15f
                    }
                    else{
                        flag.alpha = 1f
                        flag.getChildAt(0).alpha = 1f
                    }
                }

        checkAndSetNextButton()
    }

    private fun isBothOptionSelected() = isLanguageSelected && citySelected

    private fun checkAndSetNextButton(){
        // This only ever makes the button visible; nothing here hides it again.
        if(isBothOptionSelected()){
            val next = findViewById<ImageButton>(R.id.nextButton)
            next.visibility = View.VISIBLE
        }
    }

    private fun initCities(){
        cities = listOf(
                CityData(CITY_SZEGED_ID, getString(R.string.setup_city_szeged)),
                CityData(CITY_SUBOTICA_ID, getString(R.string.setup_city_subotica)),
                CityData(CITY_PALIC_ID, getString(R.string.setup_city_palic)))
    }

    private fun onNextButtonClick() {
        if(isBothOptionSelected() && selectedLanguage != null && selectedCityId > 0){
            // The Context returned by setLanguage is used to build the intent for the next screen.
            val context = LanguageHelper(this).setLanguage(selectedLanguage!!)

            // Each preference is written only when its stored value differs.
            if(preferences.language != selectedLanguage?.code!!){
                preferences.language = selectedLanguage?.code!!
            }

            if(preferences.languageId != selectedLanguage?.id!!.toString()){
                preferences.languageId = selectedLanguage?.id!!.toString()
            }

            if(preferences.cityId != selectedCityId.toString()){
                // On a city change, the cached city is cleared and the new id is stored before
                // loadCity runs, and navigation then happens only from its callback.
                CityHolder.selectedCity = null
                preferences.cityId = selectedCityId.toString()
                loadCity(object : Callback{
                    override fun call() {
                        navigateToApp(context)
                    }
                })
            }
            else{
                navigateToApp(context)
            }
        }
    }

    private fun navigateToApp(context: Context){
        val intent =
                if(preferences.isFirstRun) {
                    Intent(context, TutorialActivity::class.java)
                }
                else {
                    Intent(context, MainActivity::class.java)
                }

        // NEW_TASK together with CLEAR_TASK replaces the whole task, so going back does not return
        // to setup.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
    }

    internal fun handleCitySelection(selected: Button){
        citySelected = true

        cityOptions?.forEach {
            // Exactly one city button ends up selected, and it is the one that was clicked.
            it.isSelected = selected == it
        }

        // The match is by view identity; any other button falls back to the Szeged id, 1.
        selectedCityId =
                when (selected) {
                    findViewById<Button>(R.id.szegedSelector) -> CITY_SZEGED_ID
                    findViewById<Button>(R.id.suboticaSelector) -> CITY_SUBOTICA_ID
                    findViewById<Button>(R.id.palicSelector) -> CITY_PALIC_ID
                    else -> CITY_SZEGED_ID
                }

        checkAndSetNextButton()
    }

    private fun setSavedSelections(){
        // This replays only when both preferences exist; for example, languageId "3" and cityId
        // "2" select the Serbian flag and the Subotica button, which shows the next button. Ids
        // that match no branch select nothing.
        if(preferences.languageId.isNotEmpty() && preferences.cityId.isNotEmpty()) {
            when (preferences.languageId.toInt()) {
                LANGUAGE_HUNGARIAN_ID -> handleLanguageSelection(findViewById<RelativeLayout>(R.id.hungarianFlag))
                LANGUAGE_ENGLISH_ID -> handleLanguageSelection(findViewById<RelativeLayout>(R.id.englishFlag))
                LANGUAGE_SERBIAN_ID -> handleLanguageSelection(findViewById<RelativeLayout>(R.id.serbianFlag))
            }

            when (preferences.cityId.toInt()) {
                CITY_SZEGED_ID -> handleCitySelection(findViewById<Button>(R.id.szegedSelector))
                CITY_SUBOTICA_ID -> handleCitySelection(findViewById<Button>(R.id.suboticaSelector))
                CITY_PALIC_ID -> handleCitySelection(findViewById<Button>(R.id.palicSelector))
            }

            checkAndSetNextButton()
        }
    }

    /**
     * These ids are the values stored in preferences and compared with the flag tags and selector
     * buttons.
     */
    companion object {
        const val LANGUAGE_HUNGARIAN_ID = 1
        const val LANGUAGE_ENGLISH_ID = 2
        const val LANGUAGE_SERBIAN_ID = 3

        const val CITY_SZEGED_ID = 1
        const val CITY_SUBOTICA_ID = 2
        const val CITY_PALIC_ID = 3
    }
}
