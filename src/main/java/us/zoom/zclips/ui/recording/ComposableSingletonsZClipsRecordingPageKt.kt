/*
 * Holds one reusable composable that draws a white icon, with the close string as its
 * accessibility label.
 */
package us.zoom.zclips.ui.recording

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import us.zoom.videomeetings.R

object ComposableSingletonsZClipsRecordingPageKt {

    /**
     * The tint paints every opaque pixel of the drawable white, whatever its own colours are.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.zm_clips_icon_down),
            contentDescription = stringResource(R.string.zm_btn_close),
            tint = Color.White
        )
    }
}
