package com.elberex.common_utils.notification

import android.content.Context

/** A short note shown to the user. */
abstract class Message {
    abstract fun getText(context: Context): CharSequence

    class Text(private val text: String) : Message() {
        override fun getText(context: Context): CharSequence = text
    }
}
