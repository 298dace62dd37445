/*
 * Loads the selected city's data through a presenter and shows its image and its short description
 * rendered from HTML. onCreate registers the presenter and requests the city by the language and
 * city ids stored in preferences. The presenter answers through cityDone, which fills the views.
 */
package eu.weldador.artnouveau.view.activity

import android.os.Bundle

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.CityData
import eu.weldador.artnouveau.presenter.CityPresenter
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.filemanager.FileManager

import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : BaseActivity(),
    CityPresenter.View {
    private val cityPresenter = CityPresenter(this)
    val fileManager = FileManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        // Registered before the request, so the base activity clears the request on pause and
        // disposes it on destroy.
        addPresenter(cityPresenter)
        // Both stored ids are strings parsed as ints; a non-numeric value throws
        // NumberFormatException.
        cityPresenter.getSelectedCityData(
            Integer.parseInt(
                preferences.languageId
            ), Integer.parseInt(preferences.cityId)
        )

        setSupportActionBar(toolbar)
        setToolbar(getString(R.string.menu_info))
    }

    override fun cityDone(city: CityData) {
        // A null image URL is passed on as an empty string.
        ViewHelper().loadImageWithPicasso(
            fileManager,
            city.imageUrl ?: "",
            info_image
        )
        info_text.text = ViewHelper().loadHtmlText(city.shortDescription)
    }
}
