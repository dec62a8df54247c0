/*
 * Stand-in for the closed native meeting engine: whether the meeting shows the broadcast scene.
 */
package us.zoom.proguard;

public class BroadcastSceneHelper {
    private static volatile boolean sInBroadcastScene;

    public static boolean isInBroadcastScene() {
        return sInBroadcastScene;
    }

    public static void setInBroadcastScene(boolean value) {
        sInBroadcastScene = value;
    }
}
