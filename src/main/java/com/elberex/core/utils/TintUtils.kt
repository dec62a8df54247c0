/*
 * Loads a drawable resource and returns a tinted copy; the result is null when the resource gives
 * no drawable.
 */
package com.elberex.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object TintUtils {

    /** A copy of the drawable tinted with the colour. */
    fun setDrawableTint(context: Context, @DrawableRes drawable: Int, @ColorRes color: Int): Drawable? =
        ContextCompat.getDrawable(context, drawable)?.mutate()?.let {
            // The drawable was mutated first, so this tint stays on this copy and does not reach
            // other drawables loaded from the same resource.
            DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ContextCompat.getColor(context, color)) }
        }
}
