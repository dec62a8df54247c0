package us.zoom.module.api.meeting;

/** The meeting screen that hosts the scene switching. */
public interface ISwitchSceneHost {
    boolean hasOrderSignLanguage();

    boolean canShowGalleryView(int reason);
}
