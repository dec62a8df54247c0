package us.zoom.proguard;

/** A robot webview action: 0 and 1 shortcut, 2 addon, 3 button. */
public record RobotActionEvent<T extends RobotActionPayload>(int actionType, T payload) {
}
