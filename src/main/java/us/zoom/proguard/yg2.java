package us.zoom.proguard;

/** Sort time of a draft (newest first): the latest of its four timestamps. */
public final class yg2 {
    private yg2() {
    }

    public static Long a(long createdTime, long lastEditingTime, long serverCreatedTime, long serverModifiedTime) {
        return DraftUtils.resolveTime(createdTime, serverCreatedTime, serverModifiedTime, lastEditingTime);
    }
}
