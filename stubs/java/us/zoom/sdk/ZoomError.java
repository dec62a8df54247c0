/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: its result codes. */
package us.zoom.sdk;

public class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
}
