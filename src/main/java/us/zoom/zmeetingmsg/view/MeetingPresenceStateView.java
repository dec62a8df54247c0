package us.zoom.zmeetingmsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shows a contact's presence state inside the meeting chat.
 */
public class MeetingPresenceStateView extends LinearLayout {
    public MeetingPresenceStateView(Context context) {
        super(context);
    }

    public MeetingPresenceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
