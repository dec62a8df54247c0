/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the state of a local-recording privilege request (no values needed here). */
package us.zoom.sdk;

public enum LocalRecordingRequestPrivilegeStatus {
}
