/*
 * Keeps one process-wide object bound to a native handle and fans its deep-link events out to
 * registered Java listeners. getInstance creates the instance lazily and retries native
 * initialization whenever the handle is still zero, so a failed nativeInit is attempted again on
 * the next call. Listeners sit in two lists: link and join-request events go to
 * IDeepLinkV2ManagerUIListener entries, and decode results go to
 * IDeepLinkV2ManagerUIDecodeListener entries. Each event entry point wraps its Impl method, so any
 * Throwable escaping parsing or a listener is handed to the default uncaught exception handler
 * instead of propagating to the caller.
 */
package com.belrozo.videobox.ptapp;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class DeepLinkV2ManagerUI {
    private final static String TAG = "DeepLinkV2ManagerUI";
    /**
     * Single shared instance, guarded only by the synchronized getInstance.
     */
    private static DeepLinkV2ManagerUI instance = null;
    /**
     * Zero means nativeInit has not succeeded; initialized() and getInstance use this to decide
     * whether to retry.
     */
    private long mNativeHandle = 0;

    private ListenerList mListenerList = new ListenerList();
    private ListenerList mDecodeListenerList = new ListenerList();

    /**
     * Synchronized so that concurrent first calls create only one instance; the init retry runs
     * under the same lock. Example: if nativeInit throws on the first call, the handle stays 0 and
     * this call still returns the instance, so the next call tries init again.
     */
    public static synchronized DeepLinkV2ManagerUI getInstance() {
        if (instance == null) {
            instance = new DeepLinkV2ManagerUI();
        }
        // Checked on every call, not just after creation, because the constructor's init may have
        // failed.
        if (!instance.initialized()) {
            instance.init();
        }

        return instance;
    }

    private DeepLinkV2ManagerUI() {
        init();
    }

    private void init() {
        // Failures are logged and swallowed, leaving mNativeHandle at 0 so callers see an
        // uninitialized instance rather than an exception.
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable t) {
            ZMLog.e(TAG, t, "init DeepLinkV2ManagerUI failed");
        }
    }

    private boolean initialized() {
        return (mNativeHandle != 0);
    }

    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);

    public long getNativeHandle() {
        return mNativeHandle;
    }

    public void addListener(IDeepLinkV2ManagerUIListener listener) {
        if (listener == null) {
            return;
        }
        // Removing any entry that is the same reference first means that adding a listener twice
        // leaves it registered once.
        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener) {
                removeListener((IDeepLinkV2ManagerUIListener) listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(IDeepLinkV2ManagerUIListener listener) {
        mListenerList.remove(listener);
    }

    public void addDecodeListener(IDeepLinkV2ManagerUIDecodeListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mDecodeListenerList.getAll();
        for (IListener listener1 : listeners) {
            if (listener1 == listener) {
                removeDecodeListener((IDeepLinkV2ManagerUIDecodeListener) listener1);
            }
        }
        mDecodeListenerList.add(listener);
    }

    public void removeDecodeListener(IDeepLinkV2ManagerUIDecodeListener listener) {
        // A null listener is ignored rather than passed to ListenerList.remove.
        if (listener == null) {
            return;
        }
        mDecodeListenerList.remove(listener);
    }

    private void Notify_JoinRequest(byte[] data, int innque) {
        try {
            Notify_JoinRequestImpl(data, innque);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    private void Notify_JoinRequestImpl(byte[] data, int innque) {
        // A null payload, or an IOException while parsing it as a GroupCallBackInfo, ends the call
        // without notifying anyone; the parse error is logged.
        if (data == null) {
            return;
        }
        IMProtos.GroupCallBackInfo info = null;
        try {
            info = IMProtos.GroupCallBackInfo.parseFrom(data);
        } catch (IOException e) {
            ZMLog.e(TAG, e, "Notify_JoinRequestImpl, parse content failed!");
            return;
        }
        if (info == null) {
            return;
        }
        // Every listener gets the same parsed info object and the innque value unchanged.
        IListener[] listeners = mListenerList.getAll();

        for (IListener l : listeners) {
            ((IDeepLinkV2ManagerUIListener) l).Notify_JoinRequest(info, innque);
        }
    }

    private void Update_JoinRequest(String session, String requestId, String jid, long timeStamp, long numPending, boolean isModerator, boolean isHostOrInroom, int state, String name, String email, int seqnum) {
        try {
            Update_JoinRequestImpl(session, requestId, jid, timeStamp, numPending, isModerator, isHostOrInroom, state, name, email, seqnum);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * Forwards all eleven arguments unchanged to each general listener; no filtering on state or
     * seqnum happens here.
     */
    private void Update_JoinRequestImpl(String session, String requestId, String jid, long timeStamp, long numPending, boolean isMod, boolean isHostOrInroom, int state, String name, String email, int seqnum) {
        IListener[] listeners = mListenerList.getAll();

        for (IListener l : listeners) {
            ((IDeepLinkV2ManagerUIListener) l).Update_JoinRequest(session, requestId, jid, timeStamp, numPending, isMod, isHostOrInroom, state, name, email, seqnum);
        }
    }

    protected void onDecodeCallback(String deepLink, String userId, String token, String zoomToken, long moduleCode, int error) {
        try {
            onDecodeCallbackImpl(deepLink, userId, token, zoomToken, moduleCode, error);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    private void onDecodeCallbackImpl(String deepLink, String userId, String token, String zoomToken, long moduleCode, int error) {
        // Decode results use the separate decode list, so a listener registered with addListener
        // does not receive them.
        IListener[] listeners = mDecodeListenerList.getAll();

        for (IListener l : listeners) {
            ((IDeepLinkV2ManagerUIDecodeListener) l).onDecodeCallback(deepLink, userId, token, zoomToken, moduleCode, error);
        }
    }

    protected void onMakeLinkCallback(String link, String userPoint, String bid, int type) {
        try {
            OnMakeLinkCallbackImpl(link, userPoint, bid, type);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    private void OnMakeLinkCallbackImpl(String link, String userPoint, String bid, int type) {
        // The begin and end debug logs bracket the whole dispatch loop, so a missing end entry
        // points at a listener that threw.
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl begin");
        IListener[] listeners = mListenerList.getAll();

        for (IListener l : listeners) {
            IDeepLinkV2ManagerUIListener listener = (IDeepLinkV2ManagerUIListener) l;
            listener.onMakeLinkCallback(link, userPoint, bid, type);
        }
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl end ");
    }

    private void onGetInviteLinkCallback(String link, long error, int error2) {
        try {
            onGetInviteLinkCallbackImpl(link, error, error2);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * The created invite link goes to each listener's onInviteLinkCreated together with both error
     * codes as received.
     */
    private void onGetInviteLinkCallbackImpl(String link, long error, int error2) {
        IListener[] listeners = mListenerList.getAll();

        for (IListener l : listeners) {
            IDeepLinkV2ManagerUIListener listener = (IDeepLinkV2ManagerUIListener) l;
            listener.onInviteLinkCreated(link, error, error2);
        }
    }

    private void onResetInviteLinkCallback(String link, long error, int error2) {
        try {
            onResetInviteLinkCallbackImpl(link, error, error2);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * Reset results go to onResetInviteLink on each general listener, with the link and error
     * codes unchanged.
     */
    private void onResetInviteLinkCallbackImpl(String link, long error, int error2) {
        IListener[] listeners = mListenerList.getAll();
        for (IListener l : listeners) {
            IDeepLinkV2ManagerUIListener listener = (IDeepLinkV2ManagerUIListener) l;
            listener.onResetInviteLink(link, error, error2);
        }
    }

    private void onJoinRequestCallback(String c, int j) {
        try {
            onJoinRequestCallbackImpl(c, j);
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * Passes c and j to every general listener's onJoinRequestCallback as received.
     */
    private void onJoinRequestCallbackImpl(String c, int j) {
        IListener[] listeners = mListenerList.getAll();

        for (IListener l : listeners) {
            IDeepLinkV2ManagerUIListener listener = (IDeepLinkV2ManagerUIListener) l;
            listener.onJoinRequestCallback(c, j);
        }
    }

    /**
     * Gives an empty implementation of every IDeepLinkV2ManagerUIListener method, so a subclass
     * overrides only the events it needs.
     */
    public abstract static class DeepLinkV2ManagerUIListener implements IDeepLinkV2ManagerUIListener {
        @Override
        public void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int innque) {

        }
        @Override
        public void Update_JoinRequest(String session, String requestId, String jid, long timeStamp, long numPending, boolean isMod,boolean isHostOrinroom, int state, String name, String email, int seqnum) {

        }

        @Override
        public void onMakeLinkCallback(String link, String userPoint, String bid, int type) {

        }

        @Override
        public void onInviteLinkCreated(String link, long error, int error2) {

        }

        @Override
        public void onResetInviteLink(String link, long error, int error2) {

        }

        @Override
        public void onJoinRequestCallback(String c, int j) {

        }

    }

    /**
     * Receives all events except decode results; register through addListener.
     */
    public interface IDeepLinkV2ManagerUIListener extends IListener {

        void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int innque);

        void Update_JoinRequest(String session, String requestId, String jid, long timeStamp, long numPending, boolean isMod, boolean isHostOrinroom, int state, String name, String email, int seqnum);

        void onMakeLinkCallback(String link, String userPoint, String bid, int type);

        void onInviteLinkCreated(String link, long error, int error2);

        void onResetInviteLink(String link, long error, int error2);

        void onJoinRequestCallback(String c, int j);
    }

    /**
     * Receives only decode results; register through addDecodeListener.
     */
    public interface IDeepLinkV2ManagerUIDecodeListener extends IListener {
        void onDecodeCallback(String deepLink, String userId, String token, String zoomToken, long moduleCode, int error);
    }
}
