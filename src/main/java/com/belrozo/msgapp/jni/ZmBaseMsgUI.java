/*
 * Receives chat protocol events as raw numbers and strings, turns them into typed values and
 * offers them to registered listeners. sinkChatProtEvent converts the arguments once, sorts a
 * snapshot of the listener list by descending priority, and stops at the first listener that
 * reports the event handled. The listener list is the only state that registration and dispatch
 * share. initialize must run before native callbacks can arrive because it is the only caller of
 * nativeInit.
 */
package com.belrozo.msgapp.jni;

import androidx.annotation.NonNull;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;
import com.belrozo.videobox.deeplink.RequestType;

import java.util.Arrays;
import java.util.Comparator;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.BaseModule;
import us.zoom.proguard.ChatProtEventParams;
import us.zoom.proguard.ChatProtEventListener;

public abstract class ZmBaseMsgUI extends BaseModule {
    /**
     * Only addSinkChatProtListener adds to this list, so every entry is a ChatProtEventListener,
     * which is why the casts during dispatch hold.
     */
    private final ListenerList mSinkChatProtListnerList = new ListenerList();

    private final ZmMessageInstTypeInfo mZmMessageInstTypeInfo;

    protected ZmBaseMsgUI(@NonNull ZmMessageInstTypeInfo messageInstTypeInfo) {
        mZmMessageInstTypeInfo = messageInstTypeInfo;
    }

    @Override
    public void initialize() {
        // Repeat calls return early, so super.initialize and nativeInit run again only if the
        // module no longer reports itself initialized.
        if (isInitialized()) {
            return;
        }
        super.initialize();
        nativeInit();
    }

    public void addSinkChatProtListener(ChatProtEventListener l) {
        mSinkChatProtListnerList.add(l);
    }

    public void removeSinkChatProtListener(ChatProtEventListener l) {
        mSinkChatProtListnerList.remove(l);
    }

    /**
     * Dispatches a chat protocol event to the registered listeners; any error is passed to the
     * default uncaught exception handler.
     */
    protected void sinkChatProtEvent(long eventType, String arg1, String arg2, String arg3, long uiParam,
            String uiContentPtr, String uiContentPtr2, long jsonAskLength, long jsonReplyLength, long errorCode, String traceId, long callback) {
        // Any Throwable, including Errors, is handed to the default handler rather than thrown
        // back to the caller of sinkChatProtEvent.
        try {
            sinkChatProtEventImpl(eventType, arg1, arg2, arg3, uiParam, uiContentPtr,
                    uiContentPtr2, jsonAskLength, jsonReplyLength, errorCode, traceId, callback);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            handler.uncaughtException(Thread.currentThread(), ex);
        }
    }
    
    private void sinkChatProtEventImpl(long eventType, String arg1, String arg2, String arg3, long uiParam,
            String uiContentPtr, String uiContentPtr2, long jsonAskLength, long jsonReplyLength, long errorCode, String traceId, long callback) {
        IListener[] listeners = mSinkChatProtListnerList.getAll();
        // Sorting by descending priority means a listener with priority 10 is asked before ones
        // with 5 and 1. Arrays.sort on objects is stable, so listeners with equal priority keep
        // the order getAll returned.
        sort(listeners, mComparator);

        // The conversions and the params object are built once before the loop, so every listener
        // receives the same instances.
        ChatProtEventType type = ChatProtEventType.fromNumber(eventType);
        UrlLaunchErrorCode urlLaunchErrorCode = UrlLaunchErrorCode.fromNumber(errorCode);
        ChatProtEventParams params = new ChatProtEventParams(arg1, arg2, arg3, uiParam, uiContentPtr, uiContentPtr2, jsonAskLength,
                RequestType.fromNumber(jsonReplyLength), traceId, callback);
        // stop at the first listener that handles the event
        for (IListener l : listeners) {
            ChatProtEventListener chatProtEventListener = (ChatProtEventListener) l;
            // A true result ends dispatch, so lower-priority listeners never see an event that was
            // already handled.
            if (chatProtEventListener.onChatProtEvent(type, params, urlLaunchErrorCode)) {
                return;
            }
        }
    }

    private void sort(@NonNull IListener[] listeners, @NonNull Comparator<IListener> c) {
        Arrays.sort(listeners, c);
    }

    private final Comparator<IListener> mComparator = new Comparator<IListener>() {

        @Override
        public int compare(@NonNull IListener o1, @NonNull IListener o2) {
            if (o1 instanceof ChatProtEventListener && o2 instanceof ChatProtEventListener) {
                // Subtracting o1's priority from o2's gives a descending order. For example, o1
                // priority 3 and o2 priority 7 yield 4, so o1 sorts after o2.
                return ((ChatProtEventListener) o2).getPriority() - ((ChatProtEventListener) o1).getPriority();
            }

            // Pairs that are not both ChatProtEventListener compare as equal. Given what the list
            // can contain, this branch is not reached during dispatch.
            return 0;
        }
    };

    private native void nativeInit();
    
}
