/*
 * Wraps a native draft-message handle in a lazily created singleton and relays draft events to
 * registered DraftMessageMgrUIListener objects. The handle is created once, in the constructor.
 * getInstance returns null whenever that handle is zero, and because the constructor never runs
 * again, a failed createHandle keeps getInstance returning null. Each callback parses any protobuf
 * payload and then calls the matching method on every listener of the right type; a Throwable from
 * parsing or from a listener goes to the default uncaught exception handler. finalize releases a
 * nonzero handle and zeroes it.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.StringUtil;

public class DraftMessageMgrUI {
    private static DraftMessageMgrUI instance = null;

    private long nativeHandle = 0;

    private ListenerList listenerList = new ListenerList();

    /**
     * Callers must check for null: a zero handle makes this return null on every call, while the
     * instance with its zero handle stays cached.
     */
    public static synchronized DraftMessageMgrUI getInstance() {
        if (instance == null) {
            instance = new DraftMessageMgrUI();
        }

        if (instance.nativeHandle == 0) {
            return null;
        }
        return instance;
    }

    private DraftMessageMgrUI() {
        this.nativeHandle = createHandle();
    }

    /**
     *
     * @return the nativeHandle
     */
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The guard keeps releaseHandle from being called with a zero handle, and zeroing
        // afterward means a repeated call releases nothing.
        if (nativeHandle != 0) {
            releaseHandle(nativeHandle);
        }
        nativeHandle = 0;
    }

    private native long createHandle();

    private native void releaseHandle(long nativeHandle);

    /**
     * Every hook has an empty body, so a subclass overrides only the draft events it handles.
     */
    public static abstract class DraftMessageMgrUIListener implements IListener {

        protected void onStoreMessageDraft(String sessionId, boolean success) {
        }

        protected void onGetMessageDraft(String sessionId, ZMsgProtos.DraftItemInfo draft) {
        }

        protected void onLoadDraftDone() {
        }

        protected void onDeleteDraft(String sessionId, String threadId) {
        }

        protected void onGetSessionMessageDrafts(String sessionId, String serverSourceId,
                ZMsgProtos.DraftItemInfoList draftList) {
        }

        protected void onSyncDraft(ZMsgProtos.DraftCallbackInfo info, String message, String serverSrcId) {
        }
    }

    /**
     * Null is ignored; no check for an already registered listener is made here.
     */
    public void addListener(DraftMessageMgrUIListener l) {
        if (l == null) {
            return;
        }
        listenerList.add(l);
    }

    public void removeListener(DraftMessageMgrUIListener l) {
        if (l == null) {
            return;
        }
        listenerList.remove(l);
    }

    protected void onGetMessageDraft(String sessionId, boolean draftFound, byte[] draftContent) {
        // Session ids that StringUtil.isEmpty reports as empty are dropped before any parsing or
        // dispatch.
        if (StringUtil.isEmpty(sessionId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            ZMsgProtos.DraftItemInfo item = null;
            if (draftContent != null) {
                // Parsing runs before the loop, so a malformed payload throws into the catch and
                // no listener is notified.
                item = ZMsgProtos.DraftItemInfo.parseFrom(draftContent);
            }
            for (IListener l : listeners) {
                // Listeners of other types in the list are skipped. The parsed item is passed only
                // when draftFound is true; otherwise listeners get null even if content was
                // present.
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onGetMessageDraft(sessionId, draftFound ? item : null);
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    protected void onStoreMessageDraft(String sessionId, boolean success) {
        if (StringUtil.isEmpty(sessionId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            for (IListener l : listeners) {
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onStoreMessageDraft(sessionId, success);
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * Carries no data; every listener of the right type is told that loading finished.
     */
    protected void onLoadDraftDone() {
        try {
            IListener[] listeners = listenerList.getAll();
            for (IListener l : listeners) {
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onLoadDraftDone();
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * No session-id check is made here, unlike the other session callbacks; both strings go to
     * listeners as received.
     */
    protected void onDeleteDraft(String sessionId, String message) {
        try {
            IListener[] listeners = listenerList.getAll();
            for (IListener l : listeners) {
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onDeleteDraft(sessionId, message);
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    protected void onGetSessionMessageDrafts(String sessionId, String serverSourceId, byte[] draftListContent) {
        if (StringUtil.isEmpty(sessionId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            ZMsgProtos.DraftItemInfoList draftList = null;
            // Null content reaches listeners as a null draft list rather than an empty one.
            if (draftListContent != null) {
                draftList = ZMsgProtos.DraftItemInfoList.parseFrom(draftListContent);
            }
            for (IListener l : listeners) {
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onGetSessionMessageDrafts(sessionId, serverSourceId, draftList);
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }
    }

    /**
     * Also has no session-id check. A null payload gives listeners a null info, and type and
     * message are passed as the second and third arguments.
     */
    protected void onSyncDraft(byte[] draftContent, String type, String message) {
        try {
            IListener[] listeners = listenerList.getAll();
            ZMsgProtos.DraftCallbackInfo item = null;
            if (draftContent != null) {
                item = ZMsgProtos.DraftCallbackInfo.parseFrom(draftContent);
            }
            for (IListener l : listeners) {
                if (l instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) l).onSyncDraft(item, type, message);
                }
            }
        } catch (Throwable t) {
            Thread th = Thread.currentThread();
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(th, t);
        }

    }
}
