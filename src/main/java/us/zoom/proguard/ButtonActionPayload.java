/*
 * Wraps a pressed message button as one kind of robot action payload.
 */
package us.zoom.proguard;

public record ButtonActionPayload(ButtonCommand button) implements RobotActionPayload {
}
