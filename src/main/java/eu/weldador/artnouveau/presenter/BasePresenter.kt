/*
 * Base for presenters: it owns one CompositeDisposable that subclasses add subscriptions to and
 * release through clear or dispose, supplies transformers tying a stream to a View's loading
 * screen and error toasts, and reports whether the device is online.
 */
package eu.weldador.artnouveau.presenter

import androidx.annotation.StringRes

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.view.activity.BaseActivity
import eu.weldador.filemanager.ConnectionHelper

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable

import okhttp3.ResponseBody

import retrofit2.HttpException

import timber.log.Timber

open class BasePresenter(private val activity: BaseActivity) {

    /**
     * Checked before network calls.
     */
    internal fun isDeviceOnline(): Boolean = ConnectionHelper(activity).isNetworkAvailable


    val compositeDisposable = CompositeDisposable()

    /**
     * Loading shows on subscribe and hides on error or completion, but not when the stream is only
     * disposed.
     */
    fun <T> applyLoadingHandler(view: View): ObservableTransformer<T, T> =
        ObservableTransformer<T, T> { upstream ->
            upstream.doOnSubscribe { view.setLoadingScreenVisibility(true) }
                .doOnError { view.setLoadingScreenVisibility(false) }
                .doOnComplete { view.setLoadingScreenVisibility(false) }
        }

    /**
     * Items pass unchanged; the error still reaches the subscriber after handleError runs.
     */
    fun <T> applyErrorHandler(view: View): ObservableTransformer<T, T> =
        ObservableTransformer<T, T> { upstream ->
            upstream.doOnError { throwable ->
                handleError(throwable, view)
            }
        }

    /**
     * Only an HttpException above 299 reaches the user: 401 shows the unauthorized string, other
     * codes such as 500 show the error body text; any other throwable is ignored.
     */
    private fun handleError(exception: Throwable, view: View) {
        if (exception is HttpException) {
            if (exception.code() > 299) {
                if (exception.code() == 401) {
                    view.showToast(R.string.unauthorized)
                } else {
                    val body: ResponseBody? = exception.response()?.errorBody()
                    try {
                        view.showToast(body?.string() ?: "")
                    } catch (e: Exception) {
                        Timber.e("handleError: $e")
                    }
                }
            }
        }
    }


    /**
     * clear cancels current subscriptions and keeps the container usable; dispose also cancels
     * anything added later.
     */
    fun clear() = compositeDisposable.clear()

    fun dispose() = compositeDisposable.dispose()


    interface View {

        fun setLoadingScreenVisibility(isLoading: Boolean)

        fun showToast(@StringRes stringResourceId: Int)

        fun showToast(message: String)

    }

}
