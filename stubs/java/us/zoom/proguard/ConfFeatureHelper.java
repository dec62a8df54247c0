/*
 * Stand-in for the closed native meeting engine: whether the conference has the multi-scene feature.
 */
package us.zoom.proguard;

public class ConfFeatureHelper {
    private static volatile boolean sMultiSceneEnabled;

    public static boolean isMultiSceneEnabled() {
        return sMultiSceneEnabled;
    }

    public static void setMultiSceneEnabled(boolean value) {
        sMultiSceneEnabled = value;
    }
}
