/*
 * A bottom sheet whose report button closes the sheet and then calls onReport. No other view in
 * the layout is wired here.
 */
package com.elberex.learningprograms.screens.reviews.review_list

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.learning_programs.R

/** The actions on another user's review. */
class ReviewActionsDialog(private val onReport: () -> Unit) : ElberexDialog() {

    override fun create(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_review_actions, null)
        // The dialog is built before the listener is set so that the listener can dismiss it.
        val dialog = BaseBottomSheetDialog.Builder(context).view(view).build()
        view.findViewById<TextView>(R.id.report).setOnClickListener {
            // Because the dismiss comes first, the sheet is already closing when onReport starts
            // its work.
            dialog.dismiss()
            onReport()
        }
        return dialog
    }
}
