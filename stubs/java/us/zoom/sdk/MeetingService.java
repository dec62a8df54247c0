/*
 * Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: starts, joins and leaves
 * meetings. It holds the current meeting number, opens the meeting screen set on the UI service, and
 * records every command in {@link #commands}. A start or join while a meeting runs answers
 * MEETING_ALREADY_RUNNING and changes nothing; leaving reports leave-complete to the listeners
 * afterwards, on the main thread, as the engine does.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    public static final int MEETING_ALREADY_RUNNING = 101;

    /** Every command received, e.g. "join 123 Ann pw", "start 123 Ann 1 token", "leave true", "return 123". */
    public final List<String> commands = new ArrayList<>();
    private final ZoomSDK sdk;
    private long currentMeetingNumber;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public long getCurrentRtcMeetingNumber() {
        return currentMeetingNumber;
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        commands.add("start " + params.meetingNo + " " + params.displayName + " " + params.userType + " " + params.zoomAccessToken);
        return open(context, params.meetingNo);
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        commands.add("join " + params.meetingNo + " " + params.displayName + " " + params.password);
        return open(context, params.meetingNo);
    }

    public void returnToMeeting(Context context) {
        commands.add("return " + currentMeetingNumber);
        if (currentMeetingNumber != 0) showMeeting(context);
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        commands.add("leave " + endMeeting);
        long left = currentMeetingNumber;
        if (left == 0) return;
        currentMeetingNumber = 0;
        new Handler(Looper.getMainLooper()).post(() -> sdk.getInMeetingService().meetingLeft(left));
    }

    private int open(Context context, String meetingNo) {
        if (currentMeetingNumber != 0) return MEETING_ALREADY_RUNNING;
        currentMeetingNumber = Long.parseLong(meetingNo);
        showMeeting(context);
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    private void showMeeting(Context context) {
        Intent intent = new Intent(context, sdk.getZoomUIService().meetingUI);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
