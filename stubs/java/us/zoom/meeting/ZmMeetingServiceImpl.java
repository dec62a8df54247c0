/*
 * Stand-in for the closed native meeting engine: the meeting module's service, reporting whether the share
 * is shown in the immersive share screen.
 */
package us.zoom.meeting;

import us.zoom.module.api.meeting.IZmMeetingService;

public class ZmMeetingServiceImpl implements IZmMeetingService {
    private volatile boolean mInImmersiveShareFragment;

    @Override
    public boolean isInImmersiveShareFragment() {
        return mInImmersiveShareFragment;
    }

    public void setInImmersiveShareFragment(boolean value) {
        mInImmersiveShareFragment = value;
    }
}
