/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the data to join a meeting. */
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String displayName;
    public String password;
}
