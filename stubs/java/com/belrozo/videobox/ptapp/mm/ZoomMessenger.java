package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ThreadDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's messenger: the signed-in user, the connection state, the chat
 * sessions and chat-app shortcut actions it holds, and its draft manager and thread data.
 */
public class ZoomMessenger {
    public ZoomBuddy myself;
    public boolean connectionGood;
    public final Map<String, ZoomChatSession> sessions = new HashMap<>();
    /** Shortcut actions by "robotJid/actionId/role". */
    public final Map<String, String> shortcutActions = new HashMap<>();
    private final DraftMessageMgr draftMessageMgr = new DraftMessageMgr();
    private final ThreadDataProvider threadDataProvider = new ThreadDataProvider();

    public ZoomBuddy getMyself() {
        return myself;
    }

    public boolean isConnectionGood() {
        return connectionGood;
    }

    public DraftMessageMgr getDraftMessageMgr() {
        return draftMessageMgr;
    }

    public ThreadDataProvider getThreadDataProvider() {
        return threadDataProvider;
    }

    public String getChatAppShrotcutAction(String robotJid, String actionId, int role) {
        return shortcutActions.get(robotJid + "/" + actionId + "/" + role);
    }

    public ZoomChatSession getSessionById(String sessionId) {
        return sessions.get(sessionId);
    }
}
