package us.zoom.proguard;

/** A message button pressed in a robot webview. */
public record ButtonCommand(String sessionId, String robotJid, String messageId, String actionValue,
        String actionText, String threadId) {
}
