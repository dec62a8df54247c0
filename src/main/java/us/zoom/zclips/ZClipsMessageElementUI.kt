/*
 * Composables draw a clip message: a header row with avatar and name beside a formatted time and
 * link and ellipsis icons, a rounded white text bubble, and, on request, a vertical rule beside
 * the message's replies, each drawn by the same MessageEntity call. Tap callbacks hand back the id
 * of the message whose icon was tapped, so the caller decides what a tap does; the entity preview
 * uses this to toggle reply visibility held in saveable state. Avatar bitmaps and time strings are
 * cached with remember, keyed on the values they come from.
 */
package us.zoom.zclips

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ClipsMessage
import us.zoom.proguard.ImageUtils
import us.zoom.proguard.TimeFormatUtil
import us.zoom.videomeetings.R

/**
 * Draws a square avatar followed by the name, with every dimension taken from a MessageAvatarSize
 * built for the chosen size; the semantics merge the children, so accessibility sees one node
 * described by the name.
 */
@Composable
fun MessageAvatar(
    modifier: Modifier = Modifier,
    avatarPath: String = "",
    @DrawableRes errorAvatar: Int = R.drawable.zm_h323_avatar,
    name: String = "Unknown",
    size: MessageAvatarSize.Size = MessageAvatarSize.Size.Normal,
) {
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            testTag = "MessageAvatar"
            contentDescription = name
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bitmap is loaded again only when avatarPath changes; recompositions with the same
        // path reuse the cached result, including a null one.
        val avatar = remember(avatarPath) { ImageUtils.loadBitmap(avatarPath) }
        val sizeHolder = remember(size) { MessageAvatarSize(size) }

        Image(
            painter = if (avatar != null) {
                BitmapPainter(avatar.asImageBitmap())
            } else {
                painterResource(id = errorAvatar)
            },
            contentDescription = "",
            modifier = Modifier.size(sizeHolder.avatarSize)
                .align(Alignment.CenterVertically)
                .clip(RoundedCornerShape(sizeHolder.padding)),
            contentScale = ContentScale.FillBounds,
        )

        Spacer(modifier = Modifier.width(sizeHolder.spacing))

        Text(text = name, fontSize = sizeHolder.fontSize)
    }
}

/**
 * Shows a formatted timestamp, then two 14dp clickable icons spaced 10dp apart; the callbacks take
 * no arguments, and MessageEntity binds the message id into them. The default time is the clock
 * reading at the moment of the call.
 */
@Composable
fun MessageActionLabel(
    modifier: Modifier = Modifier,
    time: Long = System.currentTimeMillis(),
    onLinkClick: () -> Unit = {},
    onEllipsisClick: () -> Unit = {},
) {
    Row(
        modifier = modifier.semantics {
            testTag = "MessageAvatarLabels"
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current
        // Formatting runs again only when the time value changes; the local name shadows the Long
        // parameter, so the Text below shows the formatted string.
        val time = remember(time) { TimeFormatUtil.formatTime(context, time) }

        Text(text = time, fontSize = 11.sp)

        Spacer(modifier = Modifier.width(10.dp))

        Image(
            painter = painterResource(id = R.drawable.zm_clips_icon_link),
            contentDescription = "link",
            modifier = Modifier.size(14.dp).clickable { onLinkClick() }
        )

        Spacer(modifier = Modifier.width(10.dp))

        Image(
            painter = painterResource(id = R.drawable.zm_clips_icon_ellipsis),
            contentDescription = "ellipsis",
            modifier = Modifier.size(14.dp).clickable { onEllipsisClick() }
        )
    }
}

/**
 * Lays out one message and, when showReplies is true, its replies by calling itself once per
 * reply; the String callbacks receive the id of whichever message, top-level or reply, was tapped.
 */
@Composable
fun MessageEntity(
    modifier: Modifier = Modifier,
    message: ClipsMessage = ClipsMessage(),
    showReplies: Boolean = false,
    onLinkClick: (String) -> Unit = {},
    onEllipsisClick: (String) -> Unit = {},
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).semantics {
            testTag = "MessageEntity"
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MessageAvatar(
                modifier = Modifier,
                avatarPath = message.avatarPath,
                name = message.name,
                size = MessageAvatarSize.Size.Small,
            )

            // SpaceBetween pushes this label to the right edge, with the avatar at the left.
            MessageActionLabel(
                time = message.time,
                onLinkClick = { onLinkClick(message.id) },
                onEllipsisClick = { onEllipsisClick(message.id) }
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        Surface(
            shape = RoundedCornerShape(8.dp),
            color = colorResource(id = R.color.zm_v1_white_1000)
        ) {
            Text(
                text = message.text,
                modifier = Modifier.padding(10.dp),
                fontSize = 12.sp
            )
        }

        // Both conditions must hold: with an empty reply list, nothing is added below the bubble,
        // not even the 16dp spacer.
        if (showReplies && message.replies.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            Row (
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier.fillMaxHeight().width(2.dp),
                    color = colorResource(id = R.color.zm_v1_gray_400)
                )

                Spacer(modifier = Modifier.width(12.5.dp))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    message.replies.forEachIndexed { index, reply ->

                        key(reply.id) {
                            // showReplies is not passed, so each reply uses the default false and
                            // only one level of replies is ever shown.
                            MessageEntity(
                                message = reply,
                                onLinkClick = { onLinkClick(reply.id) },
                                onEllipsisClick = { onEllipsisClick(reply.id) },
                            )
                        }

                        // Spacers go only between replies: with eight replies, indexes 0 to 6 each
                        // get one, seven in all, and none follows the last.
                        if (index < message.replies.size - 1) {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a message holding eight copies of one reply; a tap on the top message's link flips
 * showReplies, while reply links carry the reply's different id, match no branch of the when, and
 * do nothing.
 */
@Preview
@Composable
fun PreviewMessageEntity() {
    val context = LocalContext.current
    val now = System.currentTimeMillis()

    val reply = ClipsMessage(
        id = "Steve Rogers Reply",
        time = now,
        name = "Steve Rogers",
        avatarPath = "/sdcard/captain_america.JPG",
        text = "I’m not looking for forgiveness, and I’m way past asking permission. Earth just lost her best defender, so we’re here to fight. And if you want to stand in our way, we’ll fight you too.",
    )

    // The top message is dated earlier than now, so its header time differs from the replies'
    // time.
    val message = ClipsMessage(
        id = "Steve Rogers",
        time = now - 234567890,
        name = "Steve Rogers",
        avatarPath = "/sdcard/captain_america.JPG",
        text = "Compromise where you can. Where you can’t, don’t. Even if everyone is telling you that something wrong is something right. Even if the whole world is telling you to move, it is your duty to plant yourself like a tree, look them in the eye, and say, 'No, you move.'",
        replies = listOf(reply, reply, reply, reply, reply, reply, reply, reply)
    )

    // rememberSaveable keeps the toggle across configuration changes, not just across
    // recompositions.
    var showReplies by rememberSaveable {
        mutableStateOf(false)
    }

    MessageEntity(
        modifier = Modifier.padding(8.dp),
        message = message,
        showReplies = showReplies,
        onLinkClick = { id ->
            when (id) {
                message.id -> showReplies = !showReplies
            }
        },
        onEllipsisClick = {

        },
    )
}

/**
 * Stacks the Normal and Small avatar sizes for comparison, both with the default name and the
 * drawable fallback if the file can't be loaded.
 */
@Preview
@Composable
fun PreviewMessageAvatar() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        MessageAvatar(
            modifier = Modifier.padding(8.dp),
            avatarPath = "/sdcard/captain_america.JPG",
            size = MessageAvatarSize.Size.Normal,
        )

        MessageAvatar(
            modifier = Modifier.padding(8.dp),
            avatarPath = "/sdcard/captain_america.JPG",
            size = MessageAvatarSize.Size.Small,
        )
    }
}

/**
 * Relies on the default time, so the label shows the current time at composition.
 */
@Preview
@Composable
fun PreviewMessageActionLabel() {
    val context = LocalContext.current

    MessageActionLabel(
        modifier = Modifier.padding(8.dp),
        onLinkClick = {},
        onEllipsisClick = {},
    )
}
