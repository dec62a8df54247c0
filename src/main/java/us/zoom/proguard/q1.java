package us.zoom.proguard;

/** Joins a log prefix and a number. */
public final class q1 {
    private q1() {
    }

    public static String a(String prefix, int value) {
        return prefix + value;
    }
}
