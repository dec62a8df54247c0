package com.elberex.core.services.time

import android.content.Context
import android.text.format.DateUtils
import com.elberex.core.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

/**
 * Dates and durations as the app shows them. Times are epoch seconds unless a name says otherwise.
 */
class ElberexTimeHandler @Inject constructor(private val context: Context) {

    /** Whole days between [timeMs] (epoch milliseconds) and now, in either direction. */
    fun getAbsoluteCountDays(timeMs: Long): Int = (abs(timeMs - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS).toInt()

    /** Whole days in a duration of [seconds]. */
    fun countDays(seconds: Long): Int = (seconds * 1000L / DateUtils.DAY_IN_MILLIS).toInt()

    fun getDayAndMonth(time: Long): String = getDateWithoutYear(context, time)

    fun getDateWithoutYear(context: Context, time: Long): String =
        DateUtils.formatDateTime(context, time * 1000L, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)

    /** The date with its year, a comma, then the time of day. */
    fun getDateWithInTimeAndSeparator(time: Long): String =
        DateUtils.formatDateTime(context, time * 1000L, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR) + ", " +
            DateUtils.formatDateTime(context, time * 1000L, DateUtils.FORMAT_SHOW_TIME)

    /** "today" or "tomorrow" for those days, else the date; then the day of the week. */
    fun getRelativeDateWithDay(time: Long): String {
        val timeMs = time * 1000L
        val date = when {
            DateUtils.isToday(timeMs) -> context.getString(R.string.common_today_text)
            DateUtils.isToday(timeMs - DateUtils.DAY_IN_MILLIS) -> context.getString(R.string.common_tomorrow_text)
            else -> getDayAndMonth(time)
        }
        return date + ", " + SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(timeMs))
    }

    /** The time left until [time] in its largest whole unit: days, else hours, else minutes. */
    fun getRelativeRemaningTime(time: Int): String {
        val left = maxOf(0L, time * 1000L - System.currentTimeMillis())
        val (plural, count) = when {
            left >= DateUtils.DAY_IN_MILLIS -> R.plurals.common_days_left to left / DateUtils.DAY_IN_MILLIS
            left >= DateUtils.HOUR_IN_MILLIS -> R.plurals.common_hours_left to left / DateUtils.HOUR_IN_MILLIS
            else -> R.plurals.common_minutes_left to left / DateUtils.MINUTE_IN_MILLIS
        }
        return context.resources.getQuantityString(plural, count.toInt(), count.toInt())
    }
}
