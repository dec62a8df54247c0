/*
 * Checks how DraftBean builds a draft from a text, a time and a legacy flag, or from a
 * DraftItemInfo. The test also covers how isSame and isValid judge drafts by label and font style.
 * A final test covers DraftBeanLegacy objects read by Gson.
 */
package com.belrozo.msgapp.model

import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraftBeanTest {
    /**
     * This is a legacy JSON draft with a label, draft time 5, and one font style of type 1048576
     * with a file path.
     */
    private val legacy = """{"label":"hi","draftTime":5,"fontStyle":[{"type":1048576,"filePath":"a.png"}]}"""

    @Test
    fun draftTextBecomesADraftModel() {
        // With the flag set, the label, time and font style come from the JSON, and the passed
        // time 9 is not used.
        val fromJson = DraftBean.buildDraftBean(legacy, 9, true)
        assertEquals(listOf("hi", 5L, "a.png"), listOf(fromJson.label, fromJson.draftTime, fromJson.fontStyle[0].filePath))
        // Without the flag, the whole string becomes the label and 9 the time.
        val plain = DraftBean.buildDraftBean(legacy, 9, false)
        assertEquals(listOf(legacy, 9L), listOf(plain.label, plain.draftTime))
        // JSON that cannot be parsed falls back to the raw text as the label.
        assertEquals("{broken", DraftBean.buildDraftBean("{broken", 1, true).label)

        val item = DraftItemInfo.newBuilder().setDraft(legacy).setIsLegacyDraft(true).setCreatedTime(3).setLastEditingTime(8).build()
        assertEquals("hi", DraftBean.buildDraftBean(item).label)
        // The plain text is NFC-normalised, so "e" plus a combining acute becomes one "é". The
        // time is 8, the latest of the timestamps set.
        val text = DraftBean.buildDraftBean(DraftItemInfo.newBuilder().setDraft("e\u0301").setLastEditingTime(8).setCreatedTime(3).build())
        assertEquals(listOf("\u00e9", 8L), listOf(text.label, text.draftTime))
        // A null item gives an empty label and time 0.
        assertEquals(listOf("", 0L), DraftBean.buildDraftBean(null as DraftItemInfo?).let { listOf(it.label, it.draftTime) })
    }

    @Test
    fun sameAndValidLookAtLabelAndFontStyle() {
        val a = DraftBean.buildDraftBean(legacy, 0, true)
        // isSame ignores the time but compares font styles, and a plain draft differs from the
        // JSON one.
        assertTrue(a.isSame(DraftBean.buildDraftBean(legacy, 7, true)))
        assertFalse(a.isSame(DraftBean.buildDraftBean(legacy.replace("a.png", "b.png"), 0, true)))
        assertFalse(a.isSame(DraftBean.buildDraftBean("hi", 0, false)))
        // An empty label is valid with a type 1048576 style or a chat-app message entry. It is not
        // valid with type 4 or with empty text.
        assertTrue(DraftBean.buildDraftBean("""{"label":"","fontStyle":[{"type":1048576}]}""", 0, true).isValid)
        assertFalse(DraftBean.buildDraftBean("""{"label":"","fontStyle":[{"type":4}]}""", 0, true).isValid)
        assertTrue(DraftBean.buildDraftBean("""{"chatAppMsgPres":[{}]}""", 0, true).isValid)
        assertFalse(DraftBean.buildDraftBean("", 3, true).isValid)
    }

    @Test
    fun legacyDraftsWithoutFontStyleCompareAndValidate() {
        // A legacy bean with an empty label and no font style is invalid and differs from the full
        // legacy draft.
        val a = Gson().fromJson("""{"label":""}""", DraftBeanLegacy::class.java)
        val b = Gson().fromJson(legacy, DraftBeanLegacy::class.java)
        assertFalse(a.isValid)
        assertFalse(a.isSame(b))
        assertTrue(b.isValid)
        assertTrue(b.isSame(Gson().fromJson(legacy, DraftBeanLegacy::class.java)))
    }
}
