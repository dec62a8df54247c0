/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: why a free meeting needs an upgrade (no values needed here). */
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
