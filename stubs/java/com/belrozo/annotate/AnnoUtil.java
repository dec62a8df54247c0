/*
 * Stand-in for the closed native meeting engine: access to the annotation session's data manager, which
 * exists only while an annotation session runs.
 */
package com.belrozo.annotate;

import androidx.annotation.Nullable;

public class AnnoUtil {
    @Nullable
    private static volatile AnnoDataMgr sAnnoDataMgr;

    @Nullable
    public static AnnoDataMgr getAnnoDataMgr() {
        return sAnnoDataMgr;
    }

    /** Set when an annotation session starts; null when it ends. */
    public static void setAnnoDataMgr(@Nullable AnnoDataMgr mgr) {
        sAnnoDataMgr = mgr;
    }
}
