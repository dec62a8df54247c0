package us.zoom.proguard;

import us.zoom.core.helper.ZMLog;

/** Log lines of the sign-in module. */
public class SignInLogger {
    private static final String TAG = "SignIn";

    public static void log(String msg) {
        ZMLog.i(TAG, msg);
    }
}
