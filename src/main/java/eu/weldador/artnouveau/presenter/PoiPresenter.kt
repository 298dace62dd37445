/*
 * Queries the POI DAO for one city's points of interest in one language and passes them to the
 * hosting activity, with its loading screen shown while the query runs. The query runs on the io
 * scheduler, results come back on the main thread, and the subscription is added to the inherited
 * compositeDisposable.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class PoiPresenter(private val activity: BaseActivity) : BasePresenter(activity) {

    private val mWeakView: WeakReference<View> = WeakReference(activity as View)

    interface View : BasePresenter.View {
        fun poisDone(pois: List<PoiData>)
    }

    fun getAllPoiForCity(languageId: Int, cityId: Int) {
        mWeakView.get()?.let { view ->
            view.setLoadingScreenVisibility(true)
            compositeDisposable.add(
                    DatabaseHolder.getDatabase(activity.applicationContext).poiDao()
                            .getAllPoisForCity(languageId, cityId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { pois ->
                                        view.setLoadingScreenVisibility(false)
                                        // Hidden before delivery, so poisDone runs with the
                                        // loading screen already gone.
                                        view.poisDone(pois)
                                    },
                                    { error ->
                                        Timber.e(error)
                                        view.setLoadingScreenVisibility(false)
                                    }))
        }
    }
}
