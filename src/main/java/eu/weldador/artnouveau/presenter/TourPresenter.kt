/*
 * Loads the tours of one city in a given language from the Room database for the hosting activity.
 * It shows the loading screen, queries on the IO scheduler, and on the main thread delivers the
 * list and hides the screen, or logs the error and hides it.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class TourPresenter(private val activity: BaseActivity) : BasePresenter(activity) {
    /**
     * The cast fails with ClassCastException unless the activity implements View.
     */
    private val mWeakView: WeakReference<View> = WeakReference(activity as View)

    fun getAllToursForCity(languageId: Int, cityId: Int) {
        // The view is read once and captured, so both callbacks reach it even if the reference
        // clears before the query ends.
        mWeakView.get()?.let {
            it.setLoadingScreenVisibility(true)
            compositeDisposable.add(
                DatabaseHolder.getDatabase(activity.applicationContext).tourDao()
                    .getAllToursForCity(languageId, cityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ tours ->
                        it.tourDone(tours)
                        it.setLoadingScreenVisibility(false)
                    }, { e ->
                        it.setLoadingScreenVisibility(false)
                        Timber.e(e)
                    })
            )
        }
    }
    interface View: BasePresenter.View {
        fun tourDone(tours: List<TourData>)
    }
}
