package us.zoom.proguard;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.jni.ZmBaseMsgUI;
import com.belrozo.msgapp.jni.ZmMessengerMsgUI;
import com.belrozo.videobox.ptapp.TranslationMgrUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's messenger instance: its messenger and message template (present while
 * a user is signed in), its UI listener manager, the chat-protocol module per message-instance
 * type and the translation bridge it creates, and the native objects it releases. The caller
 * drives it as the engine would: sign-in, sign-out, teardown.
 */
public class EngineMessengerInst implements ZmMessengerInst, MessengerInst {
    public final ZoomMessenger messenger = new ZoomMessenger();
    public final ZoomMessageTemplate template = new ZoomMessageTemplate();
    private final MessengerUIListenerMgr uiListenerMgr = new MessengerUIListenerMgr();
    private final List<ReleasableNativeObject> nativeObjects = new ArrayList<>();
    private final Map<ZmMessageInstTypeInfo, ZmBaseMsgUI> msgUIs = new HashMap<>();
    private TranslationMgrUI translationMgrUI;

    @Override
    public ZoomMessenger getZoomMessenger() {
        return messenger.myself != null ? messenger : null;
    }

    @Override
    public ZoomMessageTemplate getZoomMessageTemplate() {
        return messenger.myself != null ? template : null;
    }

    @Override
    public MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return uiListenerMgr;
    }

    @Override
    public synchronized void addNativeObject(ReleasableNativeObject nativeObject) {
        nativeObjects.add(nativeObject);
    }

    /** The chat-protocol module for a message-instance type, created and initialized on first use. */
    public synchronized ZmBaseMsgUI getMsgUI(ZmMessageInstTypeInfo type) {
        return msgUIs.computeIfAbsent(type, t -> {
            ZmBaseMsgUI ui = new ZmMessengerMsgUI(t);
            ui.initialize();
            return ui;
        });
    }

    public synchronized TranslationMgrUI getTranslationMgrUI() {
        if (translationMgrUI == null) {
            translationMgrUI = new TranslationMgrUI(this);
        }
        return translationMgrUI;
    }

    public void signIn(String jid, boolean connectionGood) {
        messenger.myself = new ZoomBuddy(jid);
        messenger.connectionGood = connectionGood;
        uiListenerMgr.notifySignIn();
    }

    public void signOut() {
        uiListenerMgr.notifySignOut();
        messenger.myself = null;
        messenger.connectionGood = false;
    }

    /** Teardown: releases the native objects it keeps. */
    public synchronized void release() {
        for (ReleasableNativeObject nativeObject : nativeObjects) {
            nativeObject.release();
        }
        nativeObjects.clear();
        translationMgrUI = null;
    }
}
