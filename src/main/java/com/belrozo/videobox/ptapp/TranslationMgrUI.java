/*
 * Bridges a native translation component to Java listeners. The constructor registers the object
 * with the given messenger instance and obtains a native handle through nativeInit.
 * Notify_TranslationDone decodes a protobuf TranslationInfo and passes it, with the request id and
 * source language code, to every registered ITranslationUICallback. release frees the handle once,
 * and listeners are kept in a single ListenerList managed by addListener and removeListener.
 */
package com.belrozo.videobox.ptapp;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.ReleasableNativeObject;
import us.zoom.proguard.ZmMessengerInst;

public class TranslationMgrUI implements ReleasableNativeObject{
    private static final String TAG = "TranslationManagerUI";

    /**
     * 0 means either never initialized or already released; isInitialized and release both test
     * against 0.
     */
    private long mNativeHandle = 0;
    private ZmMessengerInst zmMessengerInst;

    private ListenerList mListenerList = new ListenerList();

    public interface ITranslationUICallback extends IListener {

        void onTranslationDone(int reqId, IMProtos.TranslationInfo translationInfo, String sourceLanguageCode);

    }

    /**
     * Adapter with an empty body, so subclasses override only what they need; addListener accepts
     * only this type.
     */
    public static abstract class TranslationUICallback implements ITranslationUICallback {

        @Override
        public void onTranslationDone(int reqId, IMProtos.TranslationInfo translationInfo, String sourceLanguageCode) {
        }

    }

    /**
     * The object is registered with the messenger before init runs, so it stays tracked there even
     * if nativeInit throws and the handle remains 0.
     */
    public TranslationMgrUI(ZmMessengerInst m) {
        zmMessengerInst = m;
        zmMessengerInst.addNativeObject(this);
        init();
    }

    private native long nativeInit();

    private native long nativeUninit(long nativeHandle);


    public long getNativeHandle() {
        return mNativeHandle;
    }

    protected void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init TranslationManagerUI failed");
        }
    }

    protected boolean isInitialized() {
        return mNativeHandle != 0;
    }

    @Override
    public void release() {
        // The handle is copied, freed, then zeroed, so a second call to release skips the native
        // call instead of freeing the same handle twice.
        if (mNativeHandle != 0) {
            long nativeHandle = mNativeHandle;
            nativeUninit(nativeHandle);
            mNativeHandle = 0;
        }
    }

    private void onTranslationDoneImpl(int reqId, IMProtos.TranslationInfo translationInfo, String sourceLanguageCode) {
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((ITranslationUICallback) listener).onTranslationDone(reqId, translationInfo, sourceLanguageCode);
        }
    }

    /**
     * Listeners are not called at all when the messenger has no ZoomMessenger or when the bytes
     * fail to parse; only a successfully parsed message with its reqId reaches them.
     */
    protected void Notify_TranslationDone(int reqId, byte[] translationInfoProto, String sourceLanguageCode) {
        ZMLog.d(TAG, "Notify_TranslationDone");
        if (zmMessengerInst.getZoomMessenger() == null) {
            return;
        }
        IMProtos.TranslationInfo translationInfo = null;
        try {
            translationInfo = IMProtos.TranslationInfo.parseFrom(translationInfoProto);
        } catch (InvalidProtocolBufferException e1) {
            return;
        }
        onTranslationDoneImpl(reqId, translationInfo, sourceLanguageCode);
    }


    public void addListener(TranslationUICallback listener) {
        if (listener == null) {
            return;
        }
        // An instance that is already in the list is removed before being added, so calling
        // addListener twice with one object re-adds it instead of stacking a second registration
        // through this method.
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener0 : listeners) {
            if (listener0 == listener) {
                removeListener((TranslationUICallback) listener0);
            }
        }
        ZMLog.d(TAG, "adding a listener for translation");
        mListenerList.add(listener);
    }

    public void removeListener(TranslationUICallback listener) {
        mListenerList.remove(listener);
    }

}
