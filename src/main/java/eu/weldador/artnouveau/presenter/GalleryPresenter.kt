/*
 * Reads the resources of one gallery in a given language from the Room database on an I/O thread
 * and returns them to the activity on the main thread, with the loading screen up while the query
 * runs.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class GalleryPresenter(private val activity: BaseActivity) : BasePresenter(activity) {

    interface View : BasePresenter.View {

        fun galleryResourceIdsDone(resourceIds: List<ResourceData>)

    }

    /**
     * Throws ClassCastException when the activity lacks this View; the weak reference makes
     * getDbGalleryResourceIds do nothing once the activity is collected.
     */
    private val mWeakView = WeakReference((activity as View))

    fun getDbGalleryResourceIds(languageId: Int, galleryId: Int) {
        mWeakView.get()?.let { view ->

            view.setLoadingScreenVisibility(true)

            compositeDisposable.add(
                DatabaseHolder.getDatabase(activity.applicationContext).galleryDao()
                    .getGalleryResources(languageId, galleryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resources ->
                        view.galleryResourceIdsDone(resources)
                        view.setLoadingScreenVisibility(false)
                    }, {
                        Timber.e(it)
                        // Hidden on both paths, since this chain does not use applyLoadingHandler.
                        view.setLoadingScreenVisibility(false)
                    })
            )
        }
    }
}
