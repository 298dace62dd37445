/*
 * Produces the current moment as a GMT timestamp in the yyyy-MM-dd HH:mm:ss pattern that
 * Preferences uses for its default update value.
 */
package eu.weldador.artnouveau.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHelper {

    private val stringDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault())

    /**
     * Every read resets the shared formatter to GMT before returning it.
     */
    private val dateFormatGmt: DateFormat get() {
        stringDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return stringDateFormat
    }

    val currentDateTimeGmt: String get() {
        return dateFormatGmt.format(Date())
    }
}
