package us.zoom.proguard;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;

/**
 * Stand-in for the engine's messenger UI listener manager: keeps the listeners the SDK registers
 * and passes the engine's sign-in and sign-out reports to them.
 */
public class MessengerUIListenerMgr {
    public interface SignInListener extends IListener {
        void onSignIn();

        void onSignOut();
    }

    private final ListenerList listeners = new ListenerList();

    public void addListener(SignInListener listener) {
        listeners.add(listener);
    }

    void notifySignIn() {
        for (IListener l : listeners.getAll()) {
            ((SignInListener) l).onSignIn();
        }
    }

    void notifySignOut() {
        for (IListener l : listeners.getAll()) {
            ((SignInListener) l).onSignOut();
        }
    }
}
