package us.zoom.proguard;

/** A module of the SDK that is initialized once. */
public abstract class BaseModule {
    private volatile boolean mInitialized;

    public void initialize() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
