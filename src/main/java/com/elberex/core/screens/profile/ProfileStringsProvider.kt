/*
 * Reads three profile widget titles from string resources through the injected Context. Each call
 * reads the resource again, so the text follows the Context's current configuration.
 */
package com.elberex.core.screens.profile

import android.content.Context
import com.elberex.core.R
import javax.inject.Inject

/** The profile widgets' texts, from the app's string resources. */
class ProfileStringsProvider @Inject constructor(private val context: Context) {
    fun getLearningItemsResultsModuleTitle(): String = context.getString(R.string.profile_learning_items_results_title)

    fun getAttestationWidgetTitle(): String = context.getString(R.string.profile_attestation_widget_title)

    fun getFavoritesWidgetTitle(): String = context.getString(R.string.profile_favorites_widget_title)
}
