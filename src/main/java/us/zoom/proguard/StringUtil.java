package us.zoom.proguard;

/** Empty check used by the native callback bridges. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
