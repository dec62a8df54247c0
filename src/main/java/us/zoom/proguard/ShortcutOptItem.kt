package us.zoom.proguard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the compose-box options panel. The rank orders the panel and is the stored code.
 */
data class ShortcutOptItem(
    val rank: Int,
    @StringRes val label: Int,
    @DrawableRes val icon: Int,
)
