package com.belrozo.videobox.eventbus;

/** EventBus event: a change of drafts that the chat list or the schedule list shows. */
public class ZMDraftEvent {
    public enum EventType { UPDATE_CHAT_LIST, UPDATE_CHAT_LIST_FOR_DELETE, REFRESH_SCHEDULE_LIST, UPDATED_SCHEDULE, ERROR_CMK }

    public final EventType type;
    public final String sessionId;
    /** ERROR_CMK: the error code. */
    public final String extra;

    public ZMDraftEvent(EventType type) {
        this(type, null, null);
    }

    public ZMDraftEvent(EventType type, String sessionId) {
        this(type, sessionId, null);
    }

    public ZMDraftEvent(EventType type, String sessionId, String extra) {
        this.type = type;
        this.sessionId = sessionId;
        this.extra = extra;
    }
}
