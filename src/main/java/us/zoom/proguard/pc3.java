package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** The messenger instance: the engine's messenger, its UI listener manager, and the native UI objects it releases. */
public interface pc3 {
    ZoomMessenger getZoomMessenger();

    bo4 getMessengerUIListenerMgr();

    /** Keeps a native-backed object, released with the messenger instance. */
    void a(x20 nativeObject);
}
