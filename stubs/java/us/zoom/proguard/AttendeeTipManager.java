/*
 * Stand-in for the closed native meeting engine: the meeting UI's tip for attendees waiting in the waiting
 * room. The engine's one manager holds the number of waiting attendees and records each tip it shows (with its
 * drive-scene flag).
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class AttendeeTipManager {
    private static final AttendeeTipManager INSTANCE = new AttendeeTipManager();

    private int mWaitingCount;
    private final List<Boolean> mShownTips = new ArrayList<>();

    public static AttendeeTipManager getInstance() {
        return INSTANCE;
    }

    public void setWaitingCount(int count) {
        mWaitingCount = count;
    }

    public boolean shouldShowAttendeesWaitingTip() {
        return mWaitingCount > 0;
    }

    public void showAttendeesWaitingTip(boolean isInDriveScene) {
        mShownTips.add(isInDriveScene);
    }

    /** The drive-scene flag of each tip shown, in order. */
    public List<Boolean> getShownTips() {
        return mShownTips;
    }
}
