/*
 * Stand-in for the closed native meeting engine: the main meeting scene (gallery, video or thumbnail), whether
 * the share scene and full share screen are available, and how long the current scene has been active.
 */
package us.zoom.proguard;

public class MeetingSceneHelper {
    public static final int SCENE_NONE = 0;
    public static final int SCENE_GALLERY = 1;
    public static final int SCENE_VIDEO = 2;
    public static final int SCENE_THUMBNAIL = 3;

    private static volatile int sScene = SCENE_NONE;
    private static volatile long sActiveDuration;
    private static volatile boolean sShareSceneEnabled;
    private static volatile boolean sCanEnterFullShareScreen;

    public static boolean isShareSceneEnabled() {
        return sShareSceneEnabled;
    }

    public static boolean isInGalleryScene() {
        return sScene == SCENE_GALLERY;
    }

    public static boolean canEnterFullShareScreen() {
        return sCanEnterFullShareScreen;
    }

    public static boolean isInVideoScene() {
        return sScene == SCENE_VIDEO;
    }

    public static boolean isInThumbnailScene() {
        return sScene == SCENE_THUMBNAIL;
    }

    public static long getActiveDuration() {
        return sActiveDuration;
    }

    /** Back to no scene, with no active duration. */
    public static void resetSceneState() {
        sScene = SCENE_NONE;
        sActiveDuration = 0;
    }

    public static void setScene(int scene, long activeDuration) {
        sScene = scene;
        sActiveDuration = activeDuration;
    }

    public static void setShareSceneEnabled(boolean value) {
        sShareSceneEnabled = value;
    }

    public static void setCanEnterFullShareScreen(boolean value) {
        sCanEnterFullShareScreen = value;
    }
}
