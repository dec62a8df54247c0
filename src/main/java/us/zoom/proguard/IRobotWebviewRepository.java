package us.zoom.proguard;

/** Actions of a robot (chat-app) webview, passed on to the messenger. */
public interface IRobotWebviewRepository {
    String getShortcutAction(String robotJid, String actionId, int role);

    void handleEvent(RobotActionEvent<? extends RobotActionPayload> bo);

    void clearWebhookCallback();
}
