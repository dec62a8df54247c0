package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import us.zoom.videomeetings.R;

/**
 * The chat-list screen: the chat list ({@code zm_chat_list}) in a frame ({@code zm_chat_list_container})
 * that the header modules may overlay.
 */
public class ChatListHostFragment extends Fragment {
    public ChatListHostFragment() {
        super(R.layout.zm_chat_list_host);
    }
}
