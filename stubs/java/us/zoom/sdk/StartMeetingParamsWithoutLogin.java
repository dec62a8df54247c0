/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the data to start a meeting. */
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin {
    public String meetingNo;
    public int userType;
    public String displayName;
    public String zoomAccessToken;
}
