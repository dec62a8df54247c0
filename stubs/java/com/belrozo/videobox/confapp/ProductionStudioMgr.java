/*
 * Stand-in for the closed native meeting engine: the production-studio object of the conference.
 */
package com.belrozo.videobox.confapp;

public class ProductionStudioMgr {
    private boolean mProducerPublishing;

    public boolean isCurrentProducerPublishing() {
        return mProducerPublishing;
    }

    public void setCurrentProducerPublishing(boolean publishing) {
        mProducerPublishing = publishing;
    }
}
