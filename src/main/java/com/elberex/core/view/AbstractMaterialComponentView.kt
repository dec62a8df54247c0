package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.elberex.commonresources.data.StatusMaterial

/** A card of a material in a list. */
abstract class AbstractMaterialComponentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** A mark on the card: the material's status (filled or as text), its deadline, or "required". */
    sealed class Badge {
        class Status(val status: StatusMaterial, val filled: Boolean) : Badge()
        class Deadline(val status: StatusMaterial, val text: String) : Badge()
        class Required : Badge()
    }
}
