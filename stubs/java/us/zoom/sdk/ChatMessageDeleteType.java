/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: how a meeting chat message was deleted (no values needed here). */
package us.zoom.sdk;

public enum ChatMessageDeleteType {
}
