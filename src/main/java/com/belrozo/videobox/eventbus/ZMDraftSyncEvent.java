package com.belrozo.videobox.eventbus;

/** EventBus event: the server synced a draft; whether it is now active, if known. */
public class ZMDraftSyncEvent {
    public enum ActiveType { ACTIVE, INACTIVE, UNKNOWN }

    public final int eventType;
    public final String draftId;
    public final String sessionId;
    public final String threadId;
    public final ActiveType activeType;

    public ZMDraftSyncEvent(int eventType, String draftId, String sessionId, String threadId, ActiveType activeType) {
        this.eventType = eventType;
        this.draftId = draftId;
        this.sessionId = sessionId;
        this.threadId = threadId;
        this.activeType = activeType;
    }
}
