/*
 * A RecyclerView for the chat list that adds nothing to its base. The two constructors allow
 * creating it in code and from layout XML.
 */
package us.zoom.zimmsg.chatlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of chats.
 */
public class MMChatListRecyclerView extends RecyclerView {
    public MMChatListRecyclerView(Context context) {
        super(context);
    }

    public MMChatListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
