/*
 * Stand-in for the closed native meeting engine: the meeting screen that hosts scene switching. It holds
 * whether sign language is ordered and the reasons for which the gallery view may show, and records
 * each reason it is asked about.
 */
package us.zoom.meeting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.module.api.meeting.ISwitchSceneHost;

public class ZmSwitchSceneHost implements ISwitchSceneHost {
    private boolean mOrderSignLanguage;
    private final Set<Integer> mGalleryReasons = new HashSet<>();
    private final List<Integer> mAskedGalleryReasons = new ArrayList<>();

    @Override
    public boolean hasOrderSignLanguage() {
        return mOrderSignLanguage;
    }

    @Override
    public boolean canShowGalleryView(int reason) {
        mAskedGalleryReasons.add(reason);
        return mGalleryReasons.contains(reason);
    }

    public void setOrderSignLanguage(boolean value) {
        mOrderSignLanguage = value;
    }

    public void allowGalleryView(int reason) {
        mGalleryReasons.add(reason);
    }

    public List<Integer> getAskedGalleryReasons() {
        return mAskedGalleryReasons;
    }
}
