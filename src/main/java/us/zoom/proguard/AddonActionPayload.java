/*
 * Wraps an addon command as one kind of robot action payload.
 */
package us.zoom.proguard;

public record AddonActionPayload(AddonCommand addon) implements RobotActionPayload {
}
