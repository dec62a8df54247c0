/*
 * Builds a bottom sheet from the node-completed layout with its title changed to the rate-app
 * text. Its close button only dismisses the sheet.
 */
package com.elberex.learningprograms.screens.details

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.learning_programs.R

/** Asks the user to rate the app. */
internal class RateAppDialog : ElberexDialog() {

    override fun create(context: Context): Dialog {
        // This reuses the node-complete layout and changes only its text, so that layout must keep
        // the title and close_button ids.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_node_complete, null)
        view.findViewById<TextView>(R.id.title).setText(R.string.common_rate_app_text)
        val dialog = BaseBottomSheetDialog.Builder(context).view(view).build()
        // The listener is set after build() because it needs the dialog it dismisses.
        view.findViewById<TextView>(R.id.close_button).setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
