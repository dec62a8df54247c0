package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** The messenger instance: the engine's messenger, its UI listener manager, and the native UI objects it releases. */
public interface ZmMessengerInst {
    ZoomMessenger getZoomMessenger();

    MessengerUIListenerMgr getMessengerUIListenerMgr();

    /** Keeps a native-backed object, released with the messenger instance. */
    void addNativeObject(ReleasableNativeObject nativeObject);
}
