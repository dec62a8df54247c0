/*
 * Checks how the mail message view and the presence-state binding render. show builds a
 * MailSendMessageView around a MMMessageItem with a given state and send-status flag. The View
 * extension properties read its progress, status icon, text and content children. Assertions then
 * compare visibility, clickability, text colour, and the background drawable's colour and alpha.
 */
package us.zoom.proguard

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R
import us.zoom.zmeetingmsg.view.MeetingPresenceStateView
import us.zoom.zmsg.view.mm.MMMessageItem

@RunWith(RobolectricTestRunner::class)
class MessageViewsTest {
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * The listener overrides nothing, so only its default members run. init runs last and can
     * override any field set before it.
     */
    private fun show(state: Int, sendStatus: Boolean = false, init: MMMessageItem.() -> Unit = {}) =
        MailSendMessageView(ctx, object : MessageActionListener {}).apply {
            setMessageItem(MMMessageItem().apply {
                message = "hello"; messageState = state; hasSendStatus = sendStatus; init()
            })
        }

    private val View.progress get() = findViewById<View>(R.id.zm_message_sending_progress).visibility
    private val View.failIcon get() = findViewById<View>(R.id.zm_message_status_image).visibility
    private val View.text get() = findViewById<TextView>(R.id.zm_message_text)
    private val View.content get() = findViewById<View>(R.id.zm_message_content)
    /**
     * Default colour of the content's background. The non-null assertion fails the test if that
     * MessageBackgroundDrawable has no colour.
     */
    private val View.fill get() = (content.background as MessageBackgroundDrawable).color!!.defaultColor

    @Test
    fun sendingAndFailedFollowTheState() {
        val sending = show(1)
        assertEquals(View.VISIBLE, sending.progress)
        assertEquals(View.GONE, sending.failIcon)
        // While sending, neither the text nor the content accepts clicks; after a failure both do.
        assertFalse(sending.text.isClickable || sending.content.isClickable)
        assertEquals("hello", sending.text.text.toString())

        val failed = show(4)
        assertEquals(View.GONE, failed.progress)
        assertEquals(View.VISIBLE, failed.failIcon)
        assertTrue(failed.text.isClickable && failed.content.isClickable)

        // State 3 is sending only for items with send status.
        assertEquals(View.VISIBLE, show(3, sendStatus = true).progress)
        assertEquals(View.GONE, show(3).progress)
    }

    @Test
    fun textColourFollowsTheSendStatus() {
        val primary = ctx.getColor(R.color.zm_v2_txt_primary)
        val destructive = ctx.getColor(R.color.zm_v2_txt_desctructive)
        // States 8 and 9 turn the text destructive only with send status. State 8 without it, and
        // state 11 even with it, keep the primary colour.
        assertEquals(destructive, show(8, sendStatus = true).text.currentTextColor)
        assertEquals(destructive, show(9, sendStatus = true).text.currentTextColor)
        assertEquals(primary, show(8).text.currentTextColor)
        assertEquals(primary, show(11, sendStatus = true).text.currentTextColor)
    }

    @Test
    fun backgroundFollowsFrameHighlightAndDim() {
        assertEquals(ctx.getColor(R.color.zm_mm_bubble_normal), show(0).fill)
        // Either the framed or the embedded flag switches the bubble to white; the highlight flag
        // then overrides the framed white.
        assertEquals(ctx.getColor(R.color.zm_white), show(0) { useFramedBackground = true }.fill)
        assertEquals(ctx.getColor(R.color.zm_white), show(0) { useEmbeddedBackground = true }.fill)
        val marked = show(0) { useFramedBackground = true; isBackgroundHighlighted = true; isBackgroundDimmed = true }
        assertEquals(ctx.getColor(R.color.zm_mm_bubble_highlight), marked.fill)
        // Dimming sets the alpha to 128 of 255, while an undimmed bubble stays fully opaque.
        assertEquals(128, marked.content.background.alpha)
        assertEquals(255, show(0).content.background.alpha)
    }

    @Test
    fun presenceBindingInflatesAttachesAndRefusesOtherRoots() {
        val inflater = android.view.LayoutInflater.from(ctx)
        val frame = FrameLayout(ctx)
        val attached = MeetingPresenceStateViewBinding.inflate(inflater, frame, true)
        assertEquals(1, frame.childCount)
        assertTrue(frame.getChildAt(0) === attached.root)

        // With attach false the view is not added, yet its layout params are FrameLayout's, so the
        // parent was still used to build them.
        val detached = MeetingPresenceStateViewBinding.inflate(inflater, frame, false)
        assertEquals(1, frame.childCount)
        assertTrue(detached.root.layoutParams is FrameLayout.LayoutParams)
        assertEquals(null, MeetingPresenceStateViewBinding.inflate(inflater).root.parent)

        val view = MeetingPresenceStateView(ctx)
        assertTrue(MeetingPresenceStateViewBinding.bind(view).root === view)
        // bind rejects a view of another type with ClassCastException and rejects null with
        // NullPointerException.
        assertThrows<ClassCastException> { MeetingPresenceStateViewBinding.bind(TextView(ctx)) }
        assertThrows<NullPointerException> { MeetingPresenceStateViewBinding.bind(null) }
    }

    /**
     * Reified wrapper, so the expected exception type can be written as a type argument.
     */
    private inline fun <reified T : Throwable> assertThrows(noinline block: () -> Unit) {
        org.junit.Assert.assertThrows(T::class.java) { block() }
    }
}
