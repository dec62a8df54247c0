/*
 * Stand-in for the closed native meeting engine: the scene mode the meeting shows (virtual or speaker).
 */
package us.zoom.proguard;

public class SceneModeHelper {
    private static volatile boolean sInVirtualScene;
    private static volatile boolean sInSpeakerScene;

    public static boolean isInVirtualScene() {
        return sInVirtualScene;
    }

    public static boolean isInSpeakerScene() {
        return sInSpeakerScene;
    }

    public static void setInVirtualScene(boolean value) {
        sInVirtualScene = value;
    }

    public static void setInSpeakerScene(boolean value) {
        sInSpeakerScene = value;
    }
}
