/*
 * Defines a shared composable badge for the floating view: a red rounded box holding a pulsing
 * white dot and a bold white label. An infinite transition scales the dot from 1.0 down to 0.3
 * over 1000 ms with linear easing, then reverses, and repeats for as long as the badge stays in
 * composition. The whole row is exposed to accessibility services as one merged node.
 */
package us.zoom.zclips.ui.floating

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.zoom.videomeetings.R

/**
 * Keeps the lambda in an object property, so every caller reads the same instance instead of
 * building a new one.
 */
object ComposableSingletonsZClipsFloatingViewKt {

    // Red "REC" badge with a pulsing white dot
    val recordingIndicator: @Composable () -> Unit = {
        val retDotScaleTransition = rememberInfiniteTransition(label = "retDotScaleTransition")
        val retDotScale by retDotScaleTransition.animateFloat(
            initialValue = 1.0f,
            targetValue = 0.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "retDotScaleAnimation"
        )
        val backgroundColor = colorResource(R.color.zm_v1_red_A120)
        val contentColor = Color.White
        val axTextBuilder = StringBuilder()
            .append(stringResource(R.string.zm_clips_notification_text_453189))
            .append(",")
            .append(stringResource(R.string.zm_draft_ax_double_tap_to_select_478534))
        Row(
            modifier = Modifier
                .wrapContentSize()
                .background(backgroundColor, RoundedCornerShape(6.dp))
                .padding(4.dp)
                .semantics(mergeDescendants = true) {
                    // With mergeDescendants set, the Text below joins this single node, which is
                    // read as two strings joined by a comma. The builder is rebuilt on every
                    // recomposition.
                    contentDescription = axTextBuilder.toString()
                }
        ) {
            // Modifier order sets the look. Scale comes after size, so at 0.3 the dot is drawn
            // about 4.2dp wide but still takes its full 14dp in layout, and the row does not
            // resize. The white disc fills 14dp, and the red border sits on the 12dp area inside
            // the padding, leaving a 1dp white rim.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(14.dp)
                    .scale(retDotScale)
                    .background(contentColor, CircleShape)
                    .padding(1.dp)
                    .border(1.dp, backgroundColor, CircleShape)
            )
            // Keeps a fixed 4dp gap between the dot and the label.
            Spacer(modifier = Modifier.width(4.dp))
            // Because the row wraps its content, the badge width follows the length of this label.
            Text(
                text = stringResource(R.string.zm_rec_btn_159402),
                color = contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                textAlign = TextAlign.Center
            )
        }
    }
}
