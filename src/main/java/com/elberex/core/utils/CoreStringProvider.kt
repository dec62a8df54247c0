/*
 * Exposes three filter titles as properties with custom getters, so every read calls getString
 * again on the injected Context.
 */
package com.elberex.core.utils

import android.content.Context
import com.elberex.core.R
import javax.inject.Inject

/**
 * The filter titles, from the app's string resources.
 */
class CoreStringProvider @Inject constructor(private val context: Context) {
    val filterModulesString: String
        get() = context.getString(R.string.core_filter_modules_text)

    val surveysFilterTitle: String
        get() = context.getString(R.string.core_filter_surveys_text)

    val testsFilterTitle: String
        get() = context.getString(R.string.core_filter_tests_text)
}
