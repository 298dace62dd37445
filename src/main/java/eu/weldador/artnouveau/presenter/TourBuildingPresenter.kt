/*
 * Loads the buildings of one tour in a given city and language from the Room database and hands
 * them to the hosting activity. The loading screen is shown first, and the query runs on the IO
 * scheduler. On the main thread the list is delivered and the screen hidden. A failure is logged
 * and also hides the screen.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class TourBuildingPresenter(private val activity: BaseActivity) : BasePresenter(activity) {
    /**
     * Throws ClassCastException at construction unless the activity implements View.
     */
    private val mWeakView: WeakReference<View> = WeakReference(activity as View)

    fun getAllBuildingForCityAndTour(languageId: Int, cityId: Int, tourId: Int) {
        // If the weak reference has cleared, no query runs and the loading screen is left as it
        // is.
        mWeakView.get()?.let {
            it.setLoadingScreenVisibility(true)
            compositeDisposable.add(
                DatabaseHolder.getDatabase(activity.applicationContext).buildingDao()
                    .getAllBuildingForCityAndTour(languageId, cityId, tourId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ buildings ->
                        it.buildingsDone(buildings)
                        it.setLoadingScreenVisibility(false)
                    }, { e ->
                        Timber.e(e)
                        // A failed query also unblocks the screen.
                        it.setLoadingScreenVisibility(false)
                    })
            )
        }
    }

    interface View: BasePresenter.View {
        fun buildingsDone(buildings: List<BuildingData>)
    }
}
