package us.zoom.proguard;

/** EventBus event: the draft count is near the limit (1) or has reached it (2). */
public class DraftLimitEvent {
    private final int limitState;

    public DraftLimitEvent(int limitState) {
        this.limitState = limitState;
    }

    public int getLimitState() {
        return limitState;
    }
}
