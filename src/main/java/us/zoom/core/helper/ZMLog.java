/*
 * Static wrappers over android.util.Log, one for each level the SDK uses.
 */
package us.zoom.core.helper;

import android.util.Log;

/** The SDK's log: writes to the Android log. */
public final class ZMLog {
    private ZMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Takes the throwable before the message, the reverse of the order Log.e takes them in.
     */
    public static void e(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }
}
