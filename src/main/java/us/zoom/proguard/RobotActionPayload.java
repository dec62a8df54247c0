package us.zoom.proguard;

/** What a robot webview action carries. */
public interface RobotActionPayload {
}
