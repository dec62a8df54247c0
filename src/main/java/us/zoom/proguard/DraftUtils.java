package us.zoom.proguard;

import java.util.List;

/** Draft helpers. */
public final class DraftUtils {
    private DraftUtils() {
    }

    /** The draft's time: the latest of its four timestamps. */
    public static long resolveTime(long createdTime, long serverCreatedTime, long serverModifiedTime, long lastEditingTime) {
        return Math.max(Math.max(createdTime, serverCreatedTime), Math.max(serverModifiedTime, lastEditingTime));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
