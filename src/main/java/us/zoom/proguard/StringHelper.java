package us.zoom.proguard;

/** Small string helpers shared by the SDK. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String appendAndToString(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmptyOrNull(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
