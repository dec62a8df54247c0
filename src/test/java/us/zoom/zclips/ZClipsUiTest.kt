/*
 * Checks the clips composables under a Compose test rule. It covers avatars with an image or a
 * name fallback at two sizes, a message thread that shows one level of replies and reports clicked
 * ids, and the recording badge, record button and close icon. The thread test flips a snapshot
 * state, which the rule recomposes before the next query.
 */
package us.zoom.zclips

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.ClipsMessage
import us.zoom.proguard.TimeFormatUtil
import us.zoom.videomeetings.R
import us.zoom.zclips.ui.ZClipsNavPageEnum
import us.zoom.zclips.ui.floating.ComposableSingletonsZClipsFloatingViewKt
import us.zoom.zclips.ui.recording.ComposableSingletonsZClipsRecordingPageKt
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ZClipsUiTest {
    @get:Rule
    val rule = createComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun avatarShowsImageOrFallbackWithNameAtBothSizes() {
        // Writes a 4 by 4 PNG to a temp file so the first avatar has a real image to load.
        val file = File.createTempFile("avatar", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        rule.setContent {
            androidx.compose.foundation.layout.Column {
                MessageAvatar(avatarPath = file.path, name = "Ann")
                MessageAvatar(name = "Bob", size = MessageAvatarSize.Size.Small)
            }
        }
        // The avatar with an image is found by the name as its content description; the one
        // without is found by the name as text.
        rule.onNodeWithContentDescription("Ann").assertExists()
        rule.onNodeWithText("Bob").assertExists()
        // Searches the unmerged tree so nodes inside each avatar are matched. Expects two such
        // nodes, 24 dp wide for the default size and 16 dp for Small.
        val images = rule.onAllNodes(hasContentDescription(""), useUnmergedTree = true)
        images.assertCountEquals(2)
        images[0].assertWidthIsEqualTo(24.dp)
        images[1].assertWidthIsEqualTo(16.dp)
    }

    @Test
    fun threadShowsOneLevelOfRepliesAndReportsClickedIds() {
        val time = 1_700_000_000_000L
        val deep = ClipsMessage(id = "r3", name = "Deep")
        val replies = listOf(ClipsMessage(id = "r1", name = "One"), ClipsMessage(id = "r2", name = "Two", replies = listOf(deep)))
        val message = ClipsMessage(id = "m", time = time, name = "Top", text = "hi", replies = replies)
        val links = mutableListOf<String>()
        val more = mutableListOf<String>()
        // Snapshot state, so setting it below recomposes MessageEntity with the replies shown.
        var showReplies by androidx.compose.runtime.mutableStateOf(false)
        rule.setContent {
            MessageEntity(message = message, showReplies = showReplies, onLinkClick = { links += it }, onEllipsisClick = { more += it })
        }
        // Collapsed, only the top message is tagged as an entity, and its time is shown as
        // TimeFormatUtil formats it.
        rule.onAllNodesWithTag("MessageEntity").assertCountEquals(1)
        rule.onNodeWithText(TimeFormatUtil.formatTime(ctx, time)).assertExists()

        showReplies = true
        // The top message plus its two replies; the reply nested under r2 is not shown.
        rule.onAllNodesWithTag("MessageEntity").assertCountEquals(3)
        rule.onNodeWithText("Deep").assertDoesNotExist()
        // Link buttons follow display order m, r1, r2, so link index 2 reports r2 and ellipsis
        // index 0 reports m.
        rule.onAllNodesWithContentDescription("link")[2].performClick()
        rule.onAllNodesWithContentDescription("ellipsis")[0].performClick()
        assertEquals(listOf("r2"), links)
        assertEquals(listOf("m"), more)
    }

    @Test
    fun recordingBadgeAndCloseIconRenderWithTheirTexts() {
        rule.setContent {
            ComposableSingletonsZClipsFloatingViewKt.recordingIndicator()
            ComposableSingletonsZClipsRecordingPageKt.closeIcon()
        }
        // The badge's content description joins the notification text and the double-tap hint with
        // a comma.
        val badge = ctx.getString(R.string.zm_clips_notification_text_453189) + "," +
            ctx.getString(R.string.zm_draft_ax_double_tap_to_select_478534)
        rule.onNodeWithContentDescription(badge).assertExists()
        rule.onNodeWithText(ctx.getString(R.string.zm_rec_btn_159402)).assertExists()
        rule.onNodeWithContentDescription(ctx.getString(R.string.zm_btn_close)).assertExists()
        // Every page enum value is expected to have its own route, four in all.
        assertEquals(4, ZClipsNavPageEnum.values().map { it.route }.toSet().size)
    }
}
