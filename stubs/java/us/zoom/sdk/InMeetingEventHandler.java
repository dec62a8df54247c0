/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the handle the engine passes with a request to answer. */
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
