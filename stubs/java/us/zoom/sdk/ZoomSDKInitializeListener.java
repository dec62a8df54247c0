/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: told the result of initialize. */
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
