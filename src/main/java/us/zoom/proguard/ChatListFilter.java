/*
 * The chat-list filters. Each has a numeric type, the string resource of its name in the menu, and
 * its own test of whether a row passes.
 */
package us.zoom.proguard;

import androidx.annotation.StringRes;

import us.zoom.videomeetings.R;

/**
 * The filters the chat-list filter menu offers.
 */
public enum ChatListFilter {
    UNREAD(1, R.string.zm_im_chatlist_filter_unread) {
        @Override
        public boolean accept(ChatListItem item) {
            // Rows with one or more unread messages pass; a count of zero or less fails.
            return item.unreadCount > 0;
        }
    },
    CHATS(2, R.string.zm_im_chatlist_filter_chats) {
        @Override
        public boolean accept(ChatListItem item) {
            // CHATS and CHANNELS split the rows by isGroup, so every row passes exactly one of the
            // two.
            return !item.isGroup;
        }
    },
    CHANNELS(3, R.string.zm_im_chatlist_filter_channels) {
        @Override
        public boolean accept(ChatListItem item) {
            return item.isGroup;
        }
    };

    /**
     * Types 1 to 3, one for each constant in declaration order.
     */
    private final int filterType;
    @StringRes
    private final int nameRes;

    ChatListFilter(int filterType, @StringRes int nameRes) {
        this.filterType = filterType;
        this.nameRes = nameRes;
    }

    public abstract boolean accept(ChatListItem item);

    public int getFilterType() {
        return filterType;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }
}
