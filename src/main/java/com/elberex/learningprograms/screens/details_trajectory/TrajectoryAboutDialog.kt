/*
 * Fills a bottom sheet with a track's name, its markdown description, its tags and a rating count.
 * Tapping the rating count closes the sheet and then calls onReviewsClick.
 */
package com.elberex.learningprograms.screens.details_trajectory

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.core.gone
import com.elberex.core.quantityString
import com.elberex.core.toMarkDown
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.LearningItemModel

/** The whole description of a track with its tags and rating; the rating leads to the reviews. */
internal class TrajectoryAboutDialog(
    private val model: LearningItemModel,
    private val onReviewsClick: () -> Unit,
) : ElberexDialog() {

    override fun create(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_trajectory_about, null)
        // The dialog is built before the views are filled so that the reviews listener can dismiss
        // it.
        val dialog = BaseBottomSheetDialog.Builder(context).view(view).build()
        view.findViewById<TextView>(R.id.title).text = model.name
        view.findViewById<TextView>(R.id.description).toMarkDown(model.description)
        val tags = view.findViewById<TextView>(R.id.tags)
        // With no tags, the row is hidden. Tags [a, b] show as "a · b".
        if (model.tags.isEmpty()) tags.gone() else tags.text = model.tags.joinToString(" · ")
        val reviews = view.findViewById<TextView>(R.id.reviews)
        // The review being present only decides whether the row shows. The number printed is
        // markCount, which is both the plural selector and the format argument.
        if (model.review == null) {
            reviews.gone()
        } else {
            reviews.text = quantityString(context, R.plurals.common_review_d_ratings_text, model.markCount, model.markCount)
            reviews.setOnClickListener {
                // The sheet is dismissed before onReviewsClick runs, so it is already closing when
                // the next step starts.
                dialog.dismiss()
                onReviewsClick()
            }
        }
        return dialog
    }
}
