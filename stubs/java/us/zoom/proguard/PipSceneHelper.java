/*
 * Stand-in for the closed native meeting engine: whether the meeting shows the picture-in-picture scene.
 */
package us.zoom.proguard;

public class PipSceneHelper {
    private static volatile boolean sInPipScene;

    public static boolean isInPipScene() {
        return sInPipScene;
    }

    public static void setInPipScene(boolean value) {
        sInPipScene = value;
    }
}
