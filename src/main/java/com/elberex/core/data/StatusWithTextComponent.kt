package com.elberex.core.data

import android.text.SpannableString
import androidx.annotation.DrawableRes
import com.elberex.commonresources.data.StatusMaterial

/**
 * A deadline status with the text shown for it: as a badge or as a line of text.
 */
sealed interface StatusWithTextComponent

data class StatusBadgeWithTextComponent(
    val color: StatusMaterial,
    val statusDeadline: String,
    val text: String,
    @DrawableRes val icon: Int
) : StatusWithTextComponent

data class StatusStringWithTextComponent(
    val statusDeadline: String,
    val text: SpannableString,
    val color: Int?
) : StatusWithTextComponent
