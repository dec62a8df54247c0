package com.elberex.core.dialogs

import android.app.Dialog
import android.content.Context

/** A dialog that a screen or its view model asks to show. */
abstract class ElberexDialog {
    abstract fun create(context: Context): Dialog
}
