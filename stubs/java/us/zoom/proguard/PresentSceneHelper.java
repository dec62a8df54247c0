/*
 * Stand-in for the closed native meeting engine: whether the meeting shows the present scene.
 */
package us.zoom.proguard;

public class PresentSceneHelper {
    private static volatile boolean sInPresentScene;

    public static boolean isInPresentScene() {
        return sInPresentScene;
    }

    public static void setInPresentScene(boolean value) {
        sInPresentScene = value;
    }
}
