/*
 * Wraps one ShortcutCommand as the payload of a robot webview action.
 */
package us.zoom.proguard;

public record ShortcutActionPayload(ShortcutCommand shortcut) implements RobotActionPayload {
}
