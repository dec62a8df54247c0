/*
 * Robolectric tests of two app pieces. The first is the content icon provider, which maps a
 * content type string to drawables in four variants and falls back for unknown types. The second
 * is the bottom sheet dialog builder. show builds a sheet, captures its BottomSheetBehavior
 * through the builder's callback and lets the main looper run for two seconds, so each sheet test
 * starts from a settled sheet.
 */
package com.elberex.core

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.core.dialogs.BaseBottomSheetDialog
import com.elberex.core.providers.ContentIconProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentIconsAndBottomSheetTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()

    @Test
    fun iconsPerContentTypeWithFallback() {
        val icons = app.assembly.getInstance(ContentIconProvider::class.java)
        assertEquals(R.drawable.ic_stub_wide_test_component, icons.getIconWide("tests"))
        assertEquals(R.drawable.ic_material_program_bg_secondary, icons.getIconSecondary("trajectory"))
        assertEquals(R.drawable.ic_material_survey_bg_light, icons.getIconWhite("interviews"))
        assertEquals(R.drawable.ic_material_video_dark, icons.getIcon("discover"))
        // An unknown type gets a fallback drawable for each variant instead of an error.
        assertEquals(listOf(R.drawable.ic_stub_wide_material_component, R.drawable.ic_image_bg_secondary, R.drawable.ic_material_stub_light, R.drawable.ic_material_stub_dark),
            listOf(icons.getIconWide("xyz"), icons.getIconSecondary("xyz"), icons.getIconWhite("xyz"), icons.getIcon("xyz")))
        // Context.getDrawable throws for an id that has no resource, so this proves that the team
        // icon resolves.
        assertNotNull(app.getDrawable(icons.getIconWide("team")))
    }

    private fun show(closable: Boolean): Pair<Dialog, BottomSheetBehavior<View>> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // lateinit throws if it is read before the behavior callback assigns it, so the callback
        // must have run by the time show settles.
        lateinit var behavior: BottomSheetBehavior<View>
        val dialog = BaseBottomSheetDialog.Builder(activity)
            .view(TextView(activity).apply { text = "Sheet" })
            .closable(closable)
            .behavior { behavior = it }
            .build()
        dialog.show()
        idle()
        return dialog to behavior
    }

    /**
     * Advances the main looper's clock by two seconds so that delayed sheet state changes and
     * animations finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun closableSheetOpensExpandedAndTapOutsideDismisses() {
        val (dialog, behavior) = show(true)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        dialog.findViewById<View>(R.id.dialog_container).performClick()
        idle()
        // A tap on the sheet's own container leaves it open. Only a tap on its parent, outside the
        // sheet, dismisses it.
        assertTrue(dialog.isShowing)
        (dialog.findViewById<View>(R.id.dialog_container).parent as View).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun swipedAwaySheetDismisses() {
        val (dialog, behavior) = show(true)
        // A swipe away ends with the behavior in the hidden state, so setting that state directly
        // must dismiss the dialog too.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun notClosableSheetStays() {
        val (dialog, behavior) = show(false)
        // A sheet that is not closable can't be hidden or cancelled, and taps outside it leave it
        // showing.
        assertFalse(behavior.isHideable)
        assertFalse(shadowOf(dialog).isCancelable)
        (dialog.findViewById<View>(R.id.dialog_container).parent as View).performClick()
        idle()
        assertTrue(dialog.isShowing)
    }
}
