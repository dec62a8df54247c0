/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the meeting UI settings, kept as given. */
package us.zoom.sdk;

public class ZoomUIService {
    boolean minimizeMeetingEnabled = true;
    boolean pipModeDisabled;
    Class<? extends NewMeetingActivity> meetingUI = NewMeetingActivity.class;

    public void enableMinimizeMeeting(boolean enable) {
        minimizeMeetingEnabled = enable;
    }

    public void disablePIPMode(boolean disable) {
        pipModeDisabled = disable;
    }

    public void setNewMeetingUI(Class<? extends NewMeetingActivity> activityClass) {
        meetingUI = activityClass;
    }
}
