/*
 * Tells whether the device runs Android 13 (API 33, Tiramisu) or later.
 */
package us.zoom.libtools.utils;

import android.os.Build;

public class ZmOsUtils {
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
