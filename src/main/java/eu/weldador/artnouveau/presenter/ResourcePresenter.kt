/*
 * Fetches resource data in one language from the resource DAO: all of it, a single id, or a list
 * of ids. Each request runs on the io scheduler, delivers on the main thread through
 * resourcesDone, and adds its subscription to the inherited compositeDisposable. Errors are only
 * logged, so the view gets no callback when a query fails.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class ResourcePresenter(private val activity: BaseActivity) : BasePresenter(activity) {
    /**
     * Held weakly, and the cast to View fails at construction if the activity does not implement
     * it. Each request is skipped once the reference is cleared.
     */
    private val mWeakView: WeakReference<View> = WeakReference(activity as View)

    interface View {
        fun resourcesDone(resources: List<ResourceData>)
    }

    fun getAllResources(languageId: Int) {
        mWeakView.get()?.let { view ->
            compositeDisposable.add(
                    DatabaseHolder.getDatabase(activity.applicationContext).resourceDao()
                            .getAllResourcesData(languageId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ resources ->
                                view.resourcesDone(resources)
                            },
                                    { error -> Timber.e(error) }))
        }
    }

    /**
     * Delivers through the same resourcesDone as the list queries, so a single lookup arrives as a
     * list and the view cannot tell which request produced it.
     */
    fun getResourceById(resourceId: Int, languageId: Int) {
        mWeakView.get()?.let { view ->
            compositeDisposable.add(
                    DatabaseHolder.getDatabase(activity.applicationContext).resourceDao()
                            .getResourceDataById(resourceId, languageId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ resources ->
                                view.resourcesDone(resources)
                            },
                                    { error -> Timber.e(error) }))
        }
    }

    /**
     * The id list is passed to the DAO unchanged, with the same languageId applied to every id.
     */
    fun getResourcesByIds(resourceIds: List<Int>, languageId: Int) {
        mWeakView.get()?.let { view ->
            compositeDisposable.add(
                    DatabaseHolder.getDatabase(activity.applicationContext).resourceDao()
                            .getResourcesDataByIds(resourceIds, languageId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ resources -> view.resourcesDone(resources) },
                                    { error -> Timber.e(error) }))
        }
    }
}
