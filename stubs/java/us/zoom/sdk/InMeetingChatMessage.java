/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: a chat message received in a meeting. */
package us.zoom.sdk;

public interface InMeetingChatMessage {
}
