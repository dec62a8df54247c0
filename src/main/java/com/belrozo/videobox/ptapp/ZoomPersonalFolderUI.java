/*
 * Relays personal-folder events from a native peer to Java listeners. A lazily created singleton
 * obtains a native handle in init. Each protected onX or notifyX entry point wraps a private Impl
 * that decodes any protobuf payload, then calls the matching method on every registered
 * IZoomPersonalFolderUIListener. Any Throwable is routed to the default uncaught exception
 * handler. On_ callbacks receive a requestId and result code, while Notify_ callbacks receive only
 * the payload, if any, and undecodable payloads reach listeners as null rather than being dropped.
 */
package com.belrozo.videobox.ptapp;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class ZoomPersonalFolderUI {
    private static final String TAG = "ZoomPersonalFolderUI";

    /**
     * Stays 0 until nativeInit succeeds; initialized() and finalize both test against 0.
     */
    private long mNativeHandle = 0;

    /**
     * Protobuf-typed arguments, and the folder list derived from one, are null whenever the
     * incoming bytes could not be parsed, so implementations must handle null.
     */
    public interface IZoomPersonalFolderUIListener extends IListener {
        void On_UpdateFolder(
                List<IMProtos.PersonalFolderInfo> folderList, String requestId, int createResult);

        void Notify_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderList);


        void On_CreateFolder(
                IMProtos.CreatePersonalFolderParam newFolderInfo, String requestId, int createResult);

        void Notify_CreateFolder(IMProtos.CreatePersonalFolderParam newFolderInfo);

        void On_DeleteFolder(String folderId, String requestId, int deleteResult);

        void Notify_DeleteFolder(String folderId);

        void On_AddMemberToFolder(
                IMProtos.AddMemberToPersonalFolderParam param, String requestId, int result);

        void Notify_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param);

        void On_DeleteMemberFromFolder(String folderId, List<String> addMemberIdList,
                                    String requestId, int deleteResult);

        void Notify_DeleteMemberFromFolder(String folderId, List<String> addMemberIdList);

        void On_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param, String requestId, int result);

        void Notify_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param);

        void Notify_PersonalFolderDataReady();
    }

    /**
     * Adapter with empty bodies, so a listener can override only the events it cares about.
     */
    public static abstract class SimpleZoomPersonalFolderUIListener implements IZoomPersonalFolderUIListener {
        @Override
        public void On_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderList, String requestId, int result) {

        }

        @Override
        public void Notify_UpdateFolder(List<IMProtos.PersonalFolderInfo> folderList) {

        }

        @Override
        public void On_CreateFolder(IMProtos.CreatePersonalFolderParam newFolderInfo, String requestId, int result) {

        }

        @Override
        public void Notify_CreateFolder(IMProtos.CreatePersonalFolderParam newFolderInfo) {

        }

        @Override
        public void On_DeleteFolder(String folderId, String requestId, int result) {

        }

        @Override
        public void Notify_DeleteFolder(String folderId) {

        }

        @Override
        public void On_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param, String requestId, int result) {

        }

        @Override
        public void Notify_AddMemberToFolder(IMProtos.AddMemberToPersonalFolderParam param) {

        }

        @Override
        public void On_DeleteMemberFromFolder(String folderId, List<String> memberIdList, String requestId, int result) {

        }

        @Override
        public void Notify_DeleteMemberFromFolder(String folderId, List<String> memberIdList) {

        }

        @Override
        public void On_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param, String requestId, int result) {

        }

        @Override
        public void Notify_UpdateFolderMembers(IMProtos.UpdatePersonalFolderMemberParam param) {

        }

        @Override
        public void Notify_PersonalFolderDataReady() {

        }
    }

    /**
     * Holds every registered listener; all dispatch methods iterate the array returned by getAll.
     */
    private ListenerList mListenerList = new ListenerList();

    /**
     * Created on the first getInstance call. The public constructor can still build separate
     * objects, which have their own handle and listener list and do not share this one's
     * listeners.
     */
    private static ZoomPersonalFolderUI instance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance. If an earlier nativeInit
     * threw and left the handle at 0, every call retries init before returning, so a caller can
     * still receive an uninitialized instance while init keeps failing.
     */
    public static synchronized ZoomPersonalFolderUI getInstance() {
        if (instance == null) {
            instance = new ZoomPersonalFolderUI();
        }
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);

    /**
     * Calls init directly, so the instance created inside getInstance is initialized here first
     * and getInstance's own init call only runs when this one left the handle at 0.
     */
    public ZoomPersonalFolderUI() {
        init();
    }

    /**
     * A Throwable from nativeInit is logged and swallowed, leaving the handle at 0 so that
     * getInstance can try again.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ZoomPersonalFolderUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    /**
     * On a parse failure the error is logged but listeners are still notified, with a null list
     * and the original requestId and result. On success they receive the list's folder infos.
     */
    private void onUpdateFolderImpl(String requestId, int result, byte[] folderListProto) {
        ZMLog.d(TAG, "onUpdateFolderImpl begin");
        IMProtos.PersonalFolderInfoList folderInfoList = null;
        try {
            folderInfoList = IMProtos.PersonalFolderInfoList.parseFrom(folderListProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onUpdateFolderImpl proto parse failed!");
        }
        // Each entry is cast to IZoomPersonalFolderUIListener; addListener accepts only that type,
        // which keeps the cast valid.
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_UpdateFolder(folderInfoList == null? null : folderInfoList.getFolderInfosList(), requestId, result);
        }
        ZMLog.d(TAG, "onUpdateFolderImpl end");
    }

    /**
     * An exception from parsing or from any listener does not propagate to the caller. It is
     * handed to the default uncaught exception handler with the current thread, and listeners
     * after the one that threw are not called for this event. Every other entry point below
     * follows the same pattern.
     */
    protected void onUpdateFolder(String requestId, int result, byte[] folderListProto) {
        try {
            onUpdateFolderImpl(requestId, result, folderListProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Decodes the same PersonalFolderInfoList payload as onUpdateFolderImpl, but has no requestId
     * or result to forward, and delivers to Notify_UpdateFolder.
     */
    private void notifyUpdateFolderImpl(byte[] folderListProto) {
        ZMLog.d(TAG, "notifyUpdateFolderImpl begin");
        IMProtos.PersonalFolderInfoList folderInfoList = null;
        try {
            folderInfoList = IMProtos.PersonalFolderInfoList.parseFrom(folderListProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyUpdateFolderImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_UpdateFolder(folderInfoList == null? null : folderInfoList.getFolderInfosList());
        }
        ZMLog.d(TAG, "notifyUpdateFolderImpl end");
    }

    protected void notifyUpdateFolder(byte[] folderListProto) {
        try {
            notifyUpdateFolderImpl(folderListProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * A parse failure leaves newFolderInfo null, and it is still delivered together with requestId
     * and result.
     */
    private void onCreateFolderImpl(String requestId, int result, byte[] newFolderInfoProto) {
        ZMLog.d(TAG, "onCreateFolderImpl begin");
        IMProtos.CreatePersonalFolderParam newFolderInfo = null;
        try {
            newFolderInfo = IMProtos.CreatePersonalFolderParam.parseFrom(newFolderInfoProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onCreateFolderImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_CreateFolder(newFolderInfo, requestId, result);
        }
        ZMLog.d(TAG, "onCreateFolderImpl end");
    }

    protected void onCreateFolder(String requestId, int result, byte[] newFolderInfoProto) {
        try {
            onCreateFolderImpl(requestId, result, newFolderInfoProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Decodes the same CreatePersonalFolderParam payload as onCreateFolderImpl, and on a parse
     * failure delivers null to Notify_CreateFolder.
     */
    private void notifyCreateFolderImpl(byte[] newFolderInfoProto) {
        ZMLog.d(TAG, "notifyCreateFolderImpl begin");
        IMProtos.CreatePersonalFolderParam newFolderInfo = null;
        try {
            newFolderInfo = IMProtos.CreatePersonalFolderParam.parseFrom(newFolderInfoProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyCreateFolderImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_CreateFolder(newFolderInfo);
        }
        ZMLog.d(TAG, "notifyCreateFolderImpl end");
    }

    protected void notifyCreateFolder(byte[] newFolderInfoProto) {
        try {
            notifyCreateFolderImpl(newFolderInfoProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The argument order here differs from the listener's. For example, onDeleteFolder("r1", "f9",
     * 0) reaches listeners as On_DeleteFolder("f9", "r1", 0), so callers must pass requestId
     * first.
     */
    private void onDeleteFolderImpl(String requestId, String folderId, int result) {
        ZMLog.d(TAG, "onDeleteFolderImpl begin");
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_DeleteFolder(folderId, requestId, result);
        }
        ZMLog.d(TAG, "onDeleteFolderImpl end");
    }

    protected void onDeleteFolder(String requestId, String folderId, int result) {
        try {
            onDeleteFolderImpl(requestId, folderId, result);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Takes a plain folder id with no parsing, so listeners always receive exactly the string
     * passed in, including null.
     */
    private void notifyDeleteFolderImpl(String folderId) {
        ZMLog.d(TAG, "notifyDeleteFolderImpl begin");
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_DeleteFolder(folderId);
        }
        ZMLog.d(TAG, "notifyDeleteFolderImpl end");
    }

    protected void notifyDeleteFolder(String folderId) {
        try {
            notifyDeleteFolderImpl(folderId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * A failed parse delivers a null param alongside the requestId and result, which are
     * unaffected by parsing.
     */
    private void onAddMemberToFolderImpl(String requestId, int result, byte[] paramProto) {
        ZMLog.d(TAG, "onAddMemberToFolderImpl begin");
        IMProtos.AddMemberToPersonalFolderParam param = null;
        try {
            param = IMProtos.AddMemberToPersonalFolderParam.parseFrom(paramProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onAddMemberToFolderImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_AddMemberToFolder(param, requestId, result);
        }
        ZMLog.d(TAG, "onAddMemberToFolderImpl end");
    }

    protected void onAddMemberToFolder(String requestId, int result, byte[] paramProto) {
        try {
            onAddMemberToFolderImpl(requestId, result, paramProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Decodes the same AddMemberToPersonalFolderParam as the On_ variant, but delivers only the
     * param, which is null if parsing failed.
     */
    private void notifyAddMemberToFolderImpl(byte[] paramProto) {
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl begin");
        IMProtos.AddMemberToPersonalFolderParam param = null;
        try {
            param = IMProtos.AddMemberToPersonalFolderParam.parseFrom(paramProto);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyAddMemberToFolderImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_AddMemberToFolder(param);
        }
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl end");
    }

    protected void notifyAddMemberToFolder(byte[] paramProto) {
        try {
            notifyAddMemberToFolderImpl(paramProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Reorders the arguments. The entry point takes (requestId, list, folderId, result) and the
     * listener receives (folderId, list, requestId, result), so ("r1", ids, "f9", 0) becomes
     * On_DeleteMemberFromFolder("f9", ids, "r1", 0). The list object is forwarded as given, with
     * no copy and no null check.
     */
    private void onDeleteMemberFromFolderImpl(String requestId, List<String> deleteMemberIdList, String folderId, int result) {
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl begin");
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_DeleteMemberFromFolder(folderId, deleteMemberIdList, requestId, result);
        }
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl end");
    }

    protected void onDeleteMemberFromFolder(String requestId, List<String> deleteMemberIdList, String folderId, int result) {
        try {
            onDeleteMemberFromFolderImpl(requestId, deleteMemberIdList, folderId, result);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Both arguments are forwarded unchanged, so every listener sees the same list object.
     */
    private void notifyDeleteMemberFromFolderImpl(String folderId, List<String> deleteMemberIdList) {
        ZMLog.d(TAG, "notifyDeleteMemberFromFolderImpl begin");
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_DeleteMemberFromFolder(folderId, deleteMemberIdList);
        }
        ZMLog.d(TAG, "notifyDeleteMemberFromFolderImpl end");
    }
    protected void notifyDeleteMemberFromFolder(String folderId, List<String> deleteMemberIdList) {
        try {
            notifyDeleteMemberFromFolderImpl(folderId, deleteMemberIdList);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * param is assigned in both branches, so it is definitely assigned before the loop; a parse
     * failure delivers null to Notify_UpdateFolderMembers.
     */
    private void notifyUpdateFolderMembersImpl(byte[] updateMemberProto) {
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl begin");
        IMProtos.UpdatePersonalFolderMemberParam param;
        try {
            param = IMProtos.UpdatePersonalFolderMemberParam.parseFrom(updateMemberProto);
        } catch (InvalidProtocolBufferException e) {
            param = null;
            ZMLog.e(TAG, "notifyUpdateFolderMembersImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_UpdateFolderMembers(param);
        }
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl end");
    }

    protected void notifyUpdateFolderMembers(byte[] updateMemberProto) {
        try {
            notifyUpdateFolderMembersImpl(updateMemberProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Same decoding as notifyUpdateFolderMembersImpl, but also forwards requestId and result to
     * On_UpdateFolderMembers.
     */
    private void onUpdateFolderMembersImpl(String requestId, int result, byte[] updateMemberProto) {
        ZMLog.d(TAG, "onUpdateFolderMembersImpl begin");
        IMProtos.UpdatePersonalFolderMemberParam param;
        try {
            param = IMProtos.UpdatePersonalFolderMemberParam.parseFrom(updateMemberProto);
        } catch (InvalidProtocolBufferException e) {
            param = null;
            ZMLog.e(TAG, "onUpdateFolderMembersImpl proto parse failed!");
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).On_UpdateFolderMembers(param, requestId, result);
        }
        ZMLog.d(TAG, "onUpdateFolderMembersImpl end");
    }

    protected void onUpdateFolderMembers(String requestId, int result, byte[] updateMemberProto) {
        try {
            onUpdateFolderMembersImpl(requestId, result, updateMemberProto);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Has no payload, so there is nothing to parse and listeners are simply signalled in order.
     */
    private void notifyPersonalFolderDataReadyImpl() {
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl begin");
        IListener[] listeners = mListenerList.getAll();
        for (IListener listener : listeners) {
            ((IZoomPersonalFolderUIListener) listener).Notify_PersonalFolderDataReady();
        }
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl end");
    }

    protected void notifyPersonalFolderDataReady() {
        try {
            notifyPersonalFolderDataReadyImpl();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Null is ignored. If the same instance is already present, it is removed and then added
     * again, so repeated registration through this method does not stack duplicates.
     */
    public void addListener(IZoomPersonalFolderUIListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener) {
                removeListener((IZoomPersonalFolderUIListener) listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    /**
     * Frees the native handle only when the object is garbage collected, and this class has no
     * other path that releases it. The singleton stays referenced from the static field, so its
     * handle lives as long as that reference.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * Removing a listener that was never added is passed straight to ListenerList.remove, with no
     * check made here.
     */
    public void removeListener(IZoomPersonalFolderUIListener listener) {
        mListenerList.remove(listener);
    }
}
