/*
 * Checks that fromCode finds every LocalShortcutsOptItems entry again by its opt item's rank, and
 * that ranks 1 and 13 match no entry. It also checks that getVideoShortcutAccording2Phone picks
 * the video-call item for true and the video-meeting item, rank 5, for false.
 */
package us.zoom.zmsg.view.adapter.composeBox.vos

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class LocalShortcutsOptItemsTest {
    @Test
    fun eachItemComesBackByItsCode() {
        for (item in LocalShortcutsOptItems.values()) {
            assertSame(item, LocalShortcutsOptItems.fromCode(item.optItem.rank))
        }
        assertNull(LocalShortcutsOptItems.fromCode(1))
        assertNull(LocalShortcutsOptItems.fromCode(13))
    }

    @Test
    fun videoShortcutByContactKind() {
        assertSame(LocalShortcutsOptItems.VIDEO_CALL.optItem, LocalShortcutsOptItems.getVideoShortcutAccording2Phone(true))
        assertSame(LocalShortcutsOptItems.VIDEO_MEETING.optItem, LocalShortcutsOptItems.getVideoShortcutAccording2Phone(false))
        assertEquals(5, LocalShortcutsOptItems.getVideoShortcutAccording2Phone(false).rank)
    }
}
