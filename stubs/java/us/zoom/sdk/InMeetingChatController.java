/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the meeting's chat controller (its privilege type only). */
package us.zoom.sdk;

public interface InMeetingChatController {
    enum MobileRTCWebinarPanelistChatPrivilege {
    }
}
