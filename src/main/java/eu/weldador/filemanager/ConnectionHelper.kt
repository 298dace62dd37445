/*
 * Answers connectivity questions from the activity's ConnectivityManager.
 */
package eu.weldador.filemanager

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Reads the state of the active network.
 */
class ConnectionHelper(activity: AppCompatActivity) {
    private val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * With no active network the safe call gives null, which is not true, so the result is false.
     */
    val isNetworkAvailable: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * Also false when there is no active network.
     */
    fun isOnMobileNetwork(): Boolean = connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
}
