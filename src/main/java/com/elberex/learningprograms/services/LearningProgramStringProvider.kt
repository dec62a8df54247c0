/*
 * Gives the review screens their texts from string resources. Each property is a getter, so every
 * access reads the resource again through the stored context.
 */
package com.elberex.learningprograms.services

import android.content.Context
import com.elberex.learning_programs.R
import javax.inject.Inject

/** Texts of the review screens. */
class LearningProgramStringProvider @Inject constructor(private val context: Context) {
    val allUsersWillSeeText: String get() = context.getString(R.string.common_review_all_users_will_see_text)
    val onlyAdminWillSeeText: String get() = context.getString(R.string.common_review_only_admin_will_see_text)
    /**
     * The five mark labels, in order from terrible to great.
     */
    val reviewTerribleText: String get() = context.getString(R.string.common_review_terrible_text)
    val reviewBadText: String get() = context.getString(R.string.common_review_bad_text)
    val reviewOKText: String get() = context.getString(R.string.common_review_ok_text)
    val reviewGoodText: String get() = context.getString(R.string.common_review_good_text)
    val reviewGreatText: String get() = context.getString(R.string.common_review_great_text)
}
