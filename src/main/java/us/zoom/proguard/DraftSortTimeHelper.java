package us.zoom.proguard;

/** Sort time of a draft (newest first): the latest of its four timestamps. */
public final class DraftSortTimeHelper {
    private DraftSortTimeHelper() {
    }

    public static Long getSortTime(long createdTime, long lastEditingTime, long serverCreatedTime, long serverModifiedTime) {
        return DraftUtils.resolveTime(createdTime, serverCreatedTime, serverModifiedTime, lastEditingTime);
    }
}
