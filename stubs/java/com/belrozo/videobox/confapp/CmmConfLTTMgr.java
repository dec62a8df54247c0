/*
 * Stand-in for the closed native meeting engine: the live-transcription (caption) manager of one conference
 * instance. It keeps the conference options it is sent.
 */
package com.belrozo.videobox.confapp;

import java.util.HashMap;
import java.util.Map;

public class CmmConfLTTMgr {
    private final Map<Integer, Boolean> mOptions = new HashMap<>();

    public boolean setConfOption(int option, boolean on) {
        mOptions.put(option, on);
        return true;
    }

    /** The value last set for the option, or null when it was never set. */
    public Boolean getConfOption(int option) {
        return mOptions.get(option);
    }
}
