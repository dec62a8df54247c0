package us.zoom.proguard;

import java.text.Normalizer;

/** String checks used by the draft model. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Null-safe equality; null and "" count as equal. */
    public static boolean isEqual(String a, String b) {
        return (isEmpty(a) && isEmpty(b)) || (a != null && a.equals(b));
    }

    /** Unicode NFC form, so that equal texts compare equal. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }
}
