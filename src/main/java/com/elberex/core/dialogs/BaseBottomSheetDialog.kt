/*
 * Builds a full-screen dialog with a transparent window whose inflated layout hosts a caller's
 * view inside a bottom-sheet container. The Builder setters only store state, and build() wires
 * everything together. The sheet starts hidden, expands when the dialog is shown, and dismisses
 * the dialog whenever it reaches the hidden state, whether it was swiped down or the surrounding
 * layout was tapped.
 */
package com.elberex.core.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BaseBottomSheetDialog {
	class Builder(private val context: Context) {
		private var view: View? = null
		/**
		 * This single flag governs dialog cancelation, whether the sheet can be hidden, and
		 * tap-to-close; it defaults to true.
		 */
		private var closable: Boolean = true
		private var dialogBlock: ((dialog: Dialog) -> Unit)? = null
		private var behaviorBlock: ((behavior: BottomSheetBehavior<View>) -> Unit)? = null

		fun dialog(block: (dialog: Dialog) -> Unit): Builder {
			dialogBlock = block

			return this
		}

		fun behavior(block: (behavior: BottomSheetBehavior<View>) -> Unit): Builder {
			behaviorBlock = block

			return this
		}

		fun view(view: View): Builder {
			this.view = view;

			return this
		}

		fun closable(closable: Boolean): Builder {
			this.closable = closable;

			return this
		}

		fun build(): Dialog {
			val dialog = Dialog(context, R.style.BaseAlertDialog)
			val content = View.inflate(context, R.layout.dialog_bottom_sheet_base, null)

			// If no view was set, the container is left empty.
			content.findViewById<ViewGroup>(R.id.dialog_container)?.let { container ->
				view?.let { contentView -> container.addView(contentView) }
			}

			dialog.setContentView(content)

			dialog.window?.also { window ->
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				window.setBackgroundDrawableResource(android.R.color.transparent)
			}
			dialog.setCancelable(closable)

			// This hook runs before the sheet behavior is created, so it gets the dialog only;
			// behaviorBlock runs later and receives the behavior.
			dialogBlock?.invoke(dialog)

			val bottomSheetBehavior = BottomSheetBehavior.from(
					content.findViewById<View>(R.id.dialog_container)
			)
			// A non-closable sheet cannot be hidden, so swiping it down never reaches STATE_HIDDEN
			// and never dismisses the dialog.
			bottomSheetBehavior.isHideable = closable
			// The sheet starts hidden, and the show listener below moves it to expanded.
			bottomSheetBehavior.state =  BottomSheetBehavior.STATE_HIDDEN
			bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
				override fun onStateChanged(bottomSheet: View, newState: Int) {
					// Close the dialog once the sheet has been swiped away
					if (newState == BottomSheetBehavior.STATE_HIDDEN) {
						dialog.dismiss()
					}
				}

				override fun onSlide(bottomSheet: View, slideOffset: Float) {
				}
			})

			// This hook runs after the defaults above, so the caller can override the hideable
			// setting and the state and can add more callbacks.
			behaviorBlock?.invoke(bottomSheetBehavior)

			if (closable) {
				// A tap on the layout around the sheet hides it, and the callback then turns that
				// into a dismiss.
				content.setOnClickListener {
					bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
				}
			}

			dialog.setOnShowListener {
				bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
			}

			return dialog
		}
	}
}
