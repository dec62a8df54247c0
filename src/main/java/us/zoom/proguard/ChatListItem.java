package us.zoom.proguard;

/**
 * One row of the chat list: a one-to-one chat or a channel with its unread count.
 */
public class ChatListItem {
    public final String sessionId;
    public final boolean isGroup;
    public final int unreadCount;

    public ChatListItem(String sessionId, boolean isGroup, int unreadCount) {
        this.sessionId = sessionId;
        this.isGroup = isGroup;
        this.unreadCount = unreadCount;
    }
}
