/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: options for joining a meeting (none used). */
package us.zoom.sdk;

public class JoinMeetingOptions {
}
