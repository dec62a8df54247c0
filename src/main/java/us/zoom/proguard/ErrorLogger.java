package us.zoom.proguard;

import us.zoom.core.helper.ZMLog;

/** Logs errors that are reported instead of thrown. */
public class ErrorLogger {
    private static final String TAG = "Error";

    public static void log(String msg) {
        ZMLog.e(TAG, msg);
    }
}
