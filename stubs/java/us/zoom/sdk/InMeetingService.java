/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: keeps the listeners the engine reports meeting events to. */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class InMeetingService {
    private final Set<InMeetingServiceListener> listeners = new LinkedHashSet<>();

    public void addListener(InMeetingServiceListener listener) {
        listeners.add(listener);
    }

    void meetingLeft(long meetingNumber) {
        for (InMeetingServiceListener listener : new ArrayList<>(listeners)) listener.onMeetingLeaveComplete(meetingNumber);
    }
}
