/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: what initialize is given. */
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String jwtToken;
    public String domain;
}
