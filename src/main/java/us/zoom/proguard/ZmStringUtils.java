/*
 * Null-tolerant string helpers: an empty check counting null as empty, and one turning null into
 * "".
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZmStringUtils {

    public static boolean isEmptyOrNull(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    @NonNull
    public static String safeString(@Nullable String s) {
        return s == null ? "" : s;
    }
}
