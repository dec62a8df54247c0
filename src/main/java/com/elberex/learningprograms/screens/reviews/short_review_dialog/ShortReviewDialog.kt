/*
 * A bottom sheet with a star bar that closes itself and passes the mark on as soon as the user
 * picks at least one star.
 */
package com.elberex.learningprograms.screens.reviews.short_review_dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.RatingBar
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.learning_programs.R

/** Asks for a mark in stars; the chosen mark goes to [onRate]. */
class ShortReviewDialog(private val onRate: (Float) -> Unit) : ElberexDialog() {

    override fun create(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_short_review, null)
        val dialog = BaseBottomSheetDialog.Builder(context).view(view).build()
        // fromUser skips changes made from code. A user's pick below 1, such as 0 or 0.5, leaves
        // the sheet open and calls nothing.
        view.findViewById<RatingBar>(R.id.rating_bar).setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser && rating >= 1) {
                // The sheet is dismissed before onRate, so the callback runs while the sheet is
                // already closing.
                dialog.dismiss()
                onRate(rating)
            }
        }
        return dialog
    }
}
