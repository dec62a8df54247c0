/*
 * Each getter reads its resource anew from the injected Context, so the texts follow the current
 * configuration. The assembly supplies that Context from the plain Context binding made in
 * BaseApp.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import javax.inject.Inject

/**
 * The deadline texts, from the app's string resources.
 */
class StringProvider @Inject constructor(private val context: Context) {
    val passedDeadline: String
        get() = context.getString(R.string.common_passed_in_the_deadline_text)

    val passedDeadlineLowerCase: String
        get() = context.getString(R.string.common_passed_in_the_deadline_lowercase_text)

    val notPassedDeadline: String
        get() = context.getString(R.string.common_not_passed_in_the_deadline_text)

    val notPassedDeadlineLowerCase: String
        get() = context.getString(R.string.common_not_passed_in_the_deadline_lowercase_text)

    /**
     * count is passed twice: it picks the plural form and fills the format, so 3 picks the form
     * for 3 and shows 3.
     */
    fun getCountDays(count: Int): String = context.resources.getQuantityString(R.plurals.common_count_days, count, count)

    fun getUntil(date: String): String = context.getString(R.string.common_until_s_text, date)

    fun getPassByDeadline(date: String): String = context.getString(R.string.common_pass_by_s_text, date)
}
