/*
 * Maps a Size choice to fixed spacing, font size, avatar size and padding, each set once at
 * construction. Small gives smaller values, for example a 16.dp avatar instead of 24.dp.
 */
package us.zoom.zclips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MessageAvatarSize(
    size: Size
) {
    enum class Size {
        Normal, Small
    }

    val spacing: Dp = when (size) {
        Size.Normal -> 12.dp
        Size.Small -> 8.dp
    }

    val fontSize: TextUnit = when (size) {
        Size.Normal -> 16.sp
        Size.Small -> 11.sp
    }

    val avatarSize: Dp = when (size) {
        Size.Normal -> 24.dp
        Size.Small -> 16.dp
    }

    val padding: Dp = when (size) {
        Size.Normal -> 8.dp
        Size.Small -> 5.dp
    }
}
