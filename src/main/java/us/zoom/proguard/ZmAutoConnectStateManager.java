package us.zoom.proguard;

/** Whether the phone is projecting to a car (Android Auto). */
public class ZmAutoConnectStateManager {
    private static final ZmAutoConnectStateManager INSTANCE = new ZmAutoConnectStateManager();

    private volatile boolean mIsAutoConnected;

    public static ZmAutoConnectStateManager getInstance() {
        return INSTANCE;
    }

    public void setIsAutoConnected(boolean connected) {
        mIsAutoConnected = connected;
    }

    public boolean isAutoConnected() {
        return mIsAutoConnected;
    }
}
