package us.zoom.proguard;

/** String checks: {@link #l} empty, {@link #c} equal (null and "" count as equal). */
public final class ae4 {
    private ae4() {
    }

    public static boolean l(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean c(String a, String b) {
        return (l(a) && l(b)) || (a != null && a.equals(b));
    }
}
