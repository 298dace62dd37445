/*
 * Loads the language list through the language DAO on the io scheduler and hands it to the hosting
 * activity on the main thread. The activity is held only weakly, so a request made after it is
 * collected does nothing.
 */
package eu.weldador.artnouveau.presenter

import eu.weldador.artnouveau.model.entity.Language
import eu.weldador.artnouveau.utils.DatabaseHolder
import eu.weldador.artnouveau.view.activity.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class LanguagePresenter(private val activity: BaseActivity) : BasePresenter(activity) {
    /**
     * The cast fails at construction if the activity does not implement View.
     */
    private val mWeakView: WeakReference<View> = WeakReference(activity as View)

    interface View {
        fun languagesDone(languages: List<Language>)
    }

    fun getLanguages() {
        mWeakView.get()?.let { view ->
            compositeDisposable.add(
                    DatabaseHolder.getDatabase(activity.applicationContext).languageDao().getAllLanguages()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ languages -> view.languagesDone(languages) },
                                    { error -> Timber.e(error) }))
        }
    }
}
