package us.zoom.proguard;

/** A native-backed object that the messenger instance releases on teardown. */
public interface ReleasableNativeObject {
    void release();
}
