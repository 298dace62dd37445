/*
 * Loads the buildings of one city in one language from the Room database on an I/O thread and
 * hands the list to the activity on the main thread, showing the loading screen while the query
 * runs.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class BuildingPresenter(private val activity: BaseActivity) : BasePresenter(activity) {

    interface View : BasePresenter.View {

        fun buildingDone(buildings: List<BuildingData>)

    }

    /**
     * The cast fails at construction if the activity does not implement View; the weak reference
     * turns calls after the activity is collected into no-ops.
     */
    private val mWeakView = WeakReference((activity as View))

    fun getAllBuildingForCity(languageId: Int, cityId: Int) {
        mWeakView.get()?.let { view ->

            view.setLoadingScreenVisibility(true)

            compositeDisposable.add(
                DatabaseHolder.getDatabase(activity.applicationContext).buildingDao()
                    .getAllBuildingForCity(languageId, cityId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ buildings ->

                        view.buildingDone(buildings)
                        view.setLoadingScreenVisibility(false)

                    }, {
                        Timber.e(it)
                        view.setLoadingScreenVisibility(false)
                    })
            )
        }
    }
}
