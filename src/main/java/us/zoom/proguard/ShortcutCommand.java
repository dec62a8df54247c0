package us.zoom.proguard;

import java.util.function.Supplier;

/** A chat-app shortcut run from a robot webview; the selected value may be absent (null). */
public record ShortcutCommand(String sessionId, String robotJid, String shortcutId, String messageId,
        Supplier<String> selectedValue, String threadId, String triggerId, String commandText, String extraInfo) {
}
