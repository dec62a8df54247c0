/*
 * Holds an action item's text, optional text color, icon and click callback. By default the icon
 * is a transparent ColorPainter and closeOnClick is true.
 */
package us.zoom.uinova.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

data class ZmBaseActionItem(
    val text: String = "",
    val textColor: Color? = null,
    val icon: Painter = ColorPainter(Color.Transparent),
    val closeOnClick: Boolean = true,
    val onClick: () -> Unit = {}
)
