package us.zoom.proguard;

/** Joins a log-message prefix and a boolean value. */
public class StringBooleanJoiner {

    public static String join(String prefix, boolean value) {
        return prefix + value;
    }
}
