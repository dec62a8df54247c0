/*
 * Checks under Robolectric how CustomActionModeProvider copies styled text to the shared system
 * clipboard and pastes it back. A clip the provider copied itself pastes with every span, while
 * HTML or spanned text that the test sets directly keeps only text styles such as bold and
 * monospace. A paste returns a new Spanned, or appends into an editable it is given.
 */
package us.zoom.zmsg.provider

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomActionModeProviderTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val clipboard = ctx.getSystemService(ClipboardManager::class.java)
    private val provider = CustomActionModeProvider()

    /**
     * In "Hi bold red", bold covers 3..7 ("bold") and red covers 8..11 ("red"), with exclusive
     * ends.
     */
    private fun styled() = SpannableString("Hi bold red").apply {
        setSpan(StyleSpan(Typeface.BOLD), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.RED), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Gives the start and end of every span of one type, so the tests can compare span positions
     * as pairs like 3 to 7.
     */
    private fun Spanned.ranges(type: Class<*>) = getSpans(0, length, type).map { getSpanStart(it) to getSpanEnd(it) }

    @Test
    fun copyPutsHtmlAndTextMarkedAsThisApps() {
        provider.duplicateSpannableTextExternally(ctx, "plain")
        assertFalse(clipboard.hasPrimaryClip())

        provider.duplicateSpannableTextExternally(ctx, styled())
        val clip = clipboard.primaryClip!!
        assertEquals("duplicate", clip.description.label)
        assertEquals("Hi bold red", clip.getItemAt(0).text.toString())
        assertTrue(clip.getItemAt(0).htmlText, clip.getItemAt(0).htmlText.contains("<b>bold</b>"))
        // The default of true makes a missing extra fail too, so the clip must carry
        // isCrossProcess set to false.
        assertFalse(clip.description.extras.getBoolean("isCrossProcess", true))
        assertTrue(clip.description.extras.getBoolean(ClipDescription.EXTRA_IS_SENSITIVE))
    }

    @Test
    fun pasteOfOwnCopyKeepsAllStylesAndAppendsAfterANewLine() {
        provider.duplicateSpannableTextExternally(ctx, styled())
        val pasted = provider.pasteSpannableText(ctx, null) as Spanned
        assertEquals("Hi bold red", pasted.toString())
        // Both spans come back at their copied offsets, red included, though the foreign clips
        // below lose the color.
        assertEquals(listOf(3 to 7), pasted.ranges(StyleSpan::class.java))
        assertEquals(listOf(8 to 11), pasted.ranges(ForegroundColorSpan::class.java))

        val editable = SpannableStringBuilder("abc")
        // Given an editable, the paste appends into that same object after a newline and returns
        // it, so "abc" becomes "abc\nHi bold red".
        assertSame(editable, provider.pasteSpannableText(ctx, editable))
        assertEquals("abc\nHi bold red", editable.toString())
    }

    @Test
    fun foreignClipsKeepOnlyTextStyles() {
        clipboard.setPrimaryClip(ClipData.newHtmlText("x", "a b c",
            "<p><b>a</b> <font color=\"#ff0000\">b</font> <code>c</code></p>"))
        val fromHtml = provider.pasteSpannableText(ctx, null) as Spanned
        assertEquals("a b c", fromHtml.toString())
        // Bold stays on "a" at 0..1, the code tag becomes a TypefaceSpan on "c" at 4..5, and the
        // red font color is dropped.
        assertEquals(listOf(0 to 1), fromHtml.ranges(StyleSpan::class.java))
        assertEquals(listOf(4 to 5), fromHtml.ranges(TypefaceSpan::class.java))
        assertTrue(fromHtml.ranges(ForegroundColorSpan::class.java).isEmpty())

        // Spanned text set as another plain clip keeps bold at 3..7 but loses red, like the HTML
        // clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", styled()))
        val fromSpannable = provider.pasteSpannableText(ctx, null) as Spanned
        assertEquals(listOf(3 to 7), fromSpannable.ranges(StyleSpan::class.java))
        assertTrue(fromSpannable.ranges(ForegroundColorSpan::class.java).isEmpty())

        clipboard.setPrimaryClip(ClipData.newPlainText("x", "x"))
        assertEquals("x", provider.pasteSpannableText(ctx, null).toString())
    }

    @Test
    fun emptyClipboardPastesNothing() {
        clipboard.clearPrimaryClip()
        // With no primary clip, the paste gives null, not empty text.
        assertNull(provider.pasteSpannableText(ctx, null))
    }
}
