/*
 * Fetches one city's data for a language from the Room database off the main thread and delivers
 * it to the activity's cityDone; errors are only logged and no loading screen is shown.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.CityData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class CityPresenter(private val activity: BaseActivity) : BasePresenter(activity) {

    interface View {

        fun cityDone(city: CityData)

    }

    private val mWeakView = WeakReference<View>(activity)

    fun getSelectedCityData(languageId: Int, cityId: Int) {
        // Does nothing if the activity has already been collected.
        mWeakView.get()?.let { view ->

            compositeDisposable.add(
                DatabaseHolder.getDatabase(activity.applicationContext).cityDao()
                    .getCityById(languageId, cityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The query yields a list; only its first row is passed on.
                        view.cityDone(it[0])
                    }, {
                        Timber.e(it)
                    })
            )
        }
    }

}
