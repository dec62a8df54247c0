package us.zoom.proguard;

/** EventBus event: the draft count is near the limit (1) or has reached it (2). */
public class yr1 {
    private final int a;

    public yr1(int a) {
        this.a = a;
    }

    public int a() {
        return a;
    }
}
