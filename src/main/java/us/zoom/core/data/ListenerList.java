package us.zoom.core.data;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.interfaces.IListener;

/**
 * Thread-safe list of listeners. {@link #add} keeps duplicates; {@link #remove} drops one entry
 * with the same identity; {@link #getAll} returns a fresh array the caller may reorder.
 */
public class ListenerList {
    private final List<IListener> mListeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i) == listener) {
                mListeners.remove(i);
                return;
            }
        }
    }

    public synchronized IListener[] getAll() {
        return mListeners.toArray(new IListener[0]);
    }
}
