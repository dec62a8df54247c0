package us.zoom.proguard;

/** An addon command sent into a chat session from a robot webview. */
public record AddonCommand(String sessionId, String commandId, String commandParams) {
}
