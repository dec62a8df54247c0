/*
 * Messages backed by string resources. Each subclass passes a resource id, and getText resolves it
 * against the Context given when the message is shown.
 */
package com.elberex.core.experemental.screens.notification

import android.content.Context
import androidx.annotation.StringRes
import com.elberex.common_utils.notification.Message
import com.elberex.core.R

/** The notes every screen may show. */
sealed class CommonMessage(@StringRes private val text: Int) : Message() {
    override fun getText(context: Context): CharSequence = context.getText(text)

    class NoNetworkError : CommonMessage(R.string.common_no_network_error_text)
}
