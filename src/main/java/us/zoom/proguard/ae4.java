package us.zoom.proguard;

/** String checks: {@link #l} empty, {@link #c} equal (null and "" count as equal). */
public final class ae4 {
    private ae4() {
    }

    public static boolean l(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean c(String a, String b) {
        return StringUtils.isEqual(a, b);
    }
}
