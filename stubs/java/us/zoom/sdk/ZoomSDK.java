/*
 * Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the SDK's entry point.
 * initialize reports success to the listener; the services exist from the start.
 */
package us.zoom.sdk;

import android.content.Context;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();

    private final InMeetingService inMeetingService = new InMeetingService();
    private final MeetingService meetingService = new MeetingService(this);
    private final ZoomUIService zoomUIService = new ZoomUIService();
    private boolean initialized;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        initialized = true;
        listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, ZoomError.ZOOM_ERROR_SUCCESS);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }
}
