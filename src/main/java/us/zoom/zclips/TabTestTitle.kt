/*
 * Shows the title as Material 3 text of at most two lines, ending in an ellipsis when longer.
 */
package us.zoom.zclips

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun TabTestTitle(title: String) {
    Text(
        text = title,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}
