package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the engine's message-template service: records the chat-app commands it gets. */
public class ZoomMessageTemplate {
    public final List<String> commands = new ArrayList<>();

    public void clearWebhookCallbackID() {
        commands.add("clearWebhookCallbackID");
    }

    public void sendShortcutCommand(String sessionId, String robotJid, String shortcutId, String messageId,
            String selectedValue, String threadId, String triggerId, String commandText, String extraInfo) {
        commands.add("sendShortcutCommand " + Arrays.asList(sessionId, robotJid, shortcutId, messageId,
                selectedValue, threadId, triggerId, commandText, extraInfo));
    }

    public void sendButtonCommand(String sessionId, String robotJid, String messageId, String actionValue,
            String actionText, String threadId) {
        commands.add("sendButtonCommand " + Arrays.asList(sessionId, robotJid, messageId, actionValue, actionText, threadId));
    }
}
