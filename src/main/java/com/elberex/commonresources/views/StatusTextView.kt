/*
 * Colours a text by a material's status. Several statuses share a colour.
 */
package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.R

/** A text coloured by the status of what it tells about. */
class StatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setStatus(status: StatusMaterial) {
        setTextColor(
            ContextCompat.getColor(
                context, when (status) {
                    // Passed and checked materials share the success colour.
                    StatusMaterial.SUCCESS, StatusMaterial.CHECKED -> R.color.status_success
                    StatusMaterial.FAILURE -> R.color.status_failure
                    StatusMaterial.WARNING -> R.color.status_warning
                    StatusMaterial.NEW -> R.color.status_new
                    // In-progress and on-checking materials share one colour.
                    StatusMaterial.IN_PROGRESS, StatusMaterial.ON_CHECKING -> R.color.status_in_progress
                    StatusMaterial.ASSIGNED -> R.color.status_assigned
                }
            )
        )
    }
}
