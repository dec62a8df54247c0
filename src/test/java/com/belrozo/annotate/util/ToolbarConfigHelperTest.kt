/*
 * Checks how ToolbarConfigHelper remembers the last annotation tool through the AnnoDataMgr
 * installed in AnnoUtil. With no data manager it gives the pen. A saved tool is returned
 * afterwards, and saving NONE keeps the earlier tool. Clearing sets the stored value to NONE while
 * getLastTool falls back to the pen.
 */
package com.belrozo.annotate.util

import com.belrozo.annotate.AnnoDataMgr
import com.belrozo.annotate.AnnoToolType
import com.belrozo.annotate.AnnoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ToolbarConfigHelperTest {

    /**
     * AnnoUtil holds the data manager statically, so it is reset for the next test.
     */
    @After
    fun tearDown() = AnnoUtil.setAnnoDataMgr(null)

    @Test
    fun lastToolIsSavedUnlessNoneAndClearedToPen() {
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, ToolbarConfigHelper.getLastTool())
        val data = AnnoDataMgr()
        AnnoUtil.setAnnoDataMgr(data)
        data.curToolType = AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER
        ToolbarConfigHelper.saveLastTool()
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, ToolbarConfigHelper.getLastTool())
        data.curToolType = AnnoToolType.ANNO_TOOL_TYPE_NONE
        ToolbarConfigHelper.saveLastTool()
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, ToolbarConfigHelper.getLastTool())
        ToolbarConfigHelper.clearLastTool()
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_NONE, data.lastToolTypeWhenEnd)
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, ToolbarConfigHelper.getLastTool())
    }
}
