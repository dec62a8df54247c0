/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: a video quality level (no values needed here). */
package us.zoom.sdk;

public enum VideoQuality {
}
