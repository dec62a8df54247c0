/*
 * Asks the attendee tip manager whether the attendees-waiting tip should appear and shows it only
 * when it should, passing along whether the drive scene is active. Both values are logged on every
 * call.
 */
package us.zoom.proguard;

import us.zoom.core.helper.ZMLog;

public class ExternalUiEventUseCase {
    private static final String TAG = "ExternalUiEventUseCase";

    private final AttendeeTipManager attendeeTipManager;

    public ExternalUiEventUseCase(AttendeeTipManager attendeeTipManager) {
        this.attendeeTipManager = attendeeTipManager;
    }

    public void checkToShowAttendeesWaitingTip(boolean isInDriveScene) {
        boolean shouldShow = attendeeTipManager.shouldShowAttendeesWaitingTip();
        ZMLog.i(TAG, "[checkToShowAttendeesWaitingTip] isInDriveScene" + isInDriveScene + ", should show tip:" + shouldShow);
        if (shouldShow) {
            attendeeTipManager.showAttendeesWaitingTip(isInDriveScene);
        }
    }
}
