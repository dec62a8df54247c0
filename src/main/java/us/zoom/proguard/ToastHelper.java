package us.zoom.proguard;

import android.widget.Toast;

/** Shows a string resource as a toast with the app context. */
public final class ToastHelper {
    private ToastHelper() {
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(int stringResId, int duration) {
        Toast.makeText(ZmSdkStart.getAppContext(), stringResId, duration).show();
    }
}
