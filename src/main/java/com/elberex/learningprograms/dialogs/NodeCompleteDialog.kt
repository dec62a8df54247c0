/*
 * Builds a bottom-sheet dialog from dialog_node_complete, taking its title from the status and
 * giving it a close button that dismisses it. Only a Passed status shows the next button, and
 * tapping it dismisses the dialog before running onNext.
 */
package com.elberex.learningprograms.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.learning_programs.R

/** Tells about a node of a track: that it is locked, or passed with the way on to the next one. */
class NodeCompleteDialog(private val status: Status) : ElberexDialog() {

    /**
     * text is a string resource id, which is passed to setText.
     */
    sealed class Status(val text: Int) {
        class Locked : Status(R.string.common_trajectories_node_locked_text)
        class Passed(val onNext: () -> Unit) : Status(R.string.common_trajectories_node_passed_text)
    }

    override fun create(context: Context): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_node_complete, null)
        view.findViewById<TextView>(R.id.title).setText(status.text)
        val dialog = BaseBottomSheetDialog.Builder(context).view(view).build()
        view.findViewById<TextView>(R.id.close_button).setOnClickListener { dialog.dismiss() }
        val next = view.findViewById<TextView>(R.id.next_button)
        // A Locked status hides the button and sets no listener on it.
        next.isVisible = status is Status.Passed
        (status as? Status.Passed)?.let { passed ->
            next.setOnClickListener {
                // Dismissing first means the dialog is gone before whatever onNext opens.
                dialog.dismiss()
                passed.onNext()
            }
        }
        return dialog
    }
}
