/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the handle of a local-recording privilege request. */
package us.zoom.sdk;

public interface IRequestLocalRecordingPrivilegeHandler {
}
