/*
 * Records and reads back the last annotation tool through the data manager from AnnoUtil.
 * saveLastTool copies the current tool into the last-tool slot, getLastTool reads that slot with
 * pen as the fallback, and clearLastTool resets it to none.
 */
package com.belrozo.annotate.util

import com.belrozo.annotate.AnnoToolType
import com.belrozo.annotate.AnnoUtil

/**
 * 工具按钮配置
 * 功能：获取上次使用的工具、记录上次使用的工具
 */
object ToolbarConfigHelper {

    /**
     * 清空上次的工具数据
     */
    fun clearLastTool() {
        AnnoUtil.getAnnoDataMgr()?.setLastToolTypeWhenEnd(AnnoToolType.ANNO_TOOL_TYPE_NONE)
    }

    /**
     * Falls back to pen both when no data manager exists and when the stored tool is none.
     */
    fun getLastTool(): AnnoToolType {
        val lastToolTypeWhenEnd = AnnoUtil.getAnnoDataMgr()?.lastToolTypeWhenEnd
        if (lastToolTypeWhenEnd == null || lastToolTypeWhenEnd == AnnoToolType.ANNO_TOOL_TYPE_NONE) {
            return AnnoToolType.ANNO_TOOL_TYPE_PEN
        }
        return lastToolTypeWhenEnd
    }

    /**
     * 保存上次使用工具
     */
    fun saveLastTool() {
        val curToolType = AnnoUtil.getAnnoDataMgr()?.curToolType
        // Skips saving when there is no current tool, so an earlier saved tool survives.
        if (curToolType != null && curToolType != AnnoToolType.ANNO_TOOL_TYPE_NONE) {
            AnnoUtil.getAnnoDataMgr()?.setLastToolTypeWhenEnd(curToolType)
        }
    }

}
