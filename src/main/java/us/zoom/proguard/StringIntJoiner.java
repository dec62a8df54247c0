package us.zoom.proguard;

/** Joins a log-message prefix and an int value. */
public class StringIntJoiner {

    public static String join(String prefix, int value) {
        return prefix + value;
    }
}
