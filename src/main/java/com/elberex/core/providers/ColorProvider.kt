/*
 * Each getter returns a resource id, not a colour value, so callers must resolve it through a
 * Context before use.
 */
package com.elberex.core.providers

import androidx.annotation.ColorRes
import com.elberex.core.R

/**
 * The app's text colours, as colour resources.
 */
class ColorProvider {
    @ColorRes
    fun getWrongColor(): Int = R.color.core_wrong

    @ColorRes
    fun getNotStartedColor(): Int = R.color.core_not_started

    @ColorRes
    fun getHeadlineTextColor(): Int = R.color.core_headline_text

    @ColorRes
    fun getDescriptionTextColor(): Int = R.color.core_description_text
}
