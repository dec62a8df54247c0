/*
 * Query facade over meeting scene state for scene switching. Each query forwards to a static
 * helper, the meeting service, the switch-scene host or the production studio object, and
 * resetSceneState is the only call that changes state. None of these methods use the held
 * activity. Each query that null-checks its service, host or studio object returns false when that
 * object is missing.
 */
package us.zoom.switchscene.datasource;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ProductionStudioMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.ISwitchSceneHost;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.BroadcastSceneHelper;
import us.zoom.proguard.ConfFeatureHelper;
import us.zoom.proguard.ConfInstanceManager;
import us.zoom.proguard.MeetingSceneHelper;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.PipSceneHelper;
import us.zoom.proguard.PresentSceneHelper;
import us.zoom.proguard.SceneModeHelper;
import us.zoom.proguard.SwitchSceneHostProvider;

public class MainSceneInfoDataSource extends BaseActivityLifecycleDataSorce{

    private static final String TAG = "MainSceneInfoDataSource";

    public MainSceneInfoDataSource(FragmentActivity activity) {
        super(activity);
    }

    public boolean isShareSceneEnabled() {
        return MeetingSceneHelper.isShareSceneEnabled();
    }

    public boolean isInImmersiveShare() {
        IZmMeetingService service = ModuleServiceManager.getInstance().getService(IZmMeetingService.class);
        // False when no meeting service is registered.
        return service != null && service.isInImmersiveShareFragment();
    }

    public boolean isInGalleryScene(){
        return  MeetingSceneHelper.isInGalleryScene();
    }

    public boolean isFullShareScreenAllowed() {
        // Full share screen also needs the proctoring full-share flag to be off, so the scene
        // helper alone is not enough.
        return MeetingSceneHelper.canEnterFullShareScreen() && !ConfDataHelper.getInstance().isProctoringEnterFullShareScreen();
    }

    public boolean isInVideoScene() {
        return MeetingSceneHelper.isInVideoScene();
    }

    public boolean hasActiveDuration() {
        // Any positive duration counts. Zero or a negative value means no active duration.
        return MeetingSceneHelper.getActiveDuration() > 0L;
    }

    public boolean isSignLanguageOrdered() {
        ISwitchSceneHost host = SwitchSceneHostProvider.getHost();
        // With no host the answer is false instead of an exception.
        if (host == null) {
            ZMLog.i(TAG, "[hasOrderSignLanguage] host is null");
            return false;
        }
        return host.hasOrderSignLanguage();
    }

    public boolean isProducerPublishing() {
        // A null production studio object gives false.
        ProductionStudioMgr studioMgr = ConfInstanceManager.getInstance().getConfInstance().getPSObj();
        return studioMgr != null && studioMgr.isCurrentProducerPublishing();
    }

    public boolean isInVirtualScene() {
        return SceneModeHelper.isInVirtualScene();
    }

    public boolean isInThumbnailScene(){
        return MeetingSceneHelper.isInThumbnailScene();
    }

    public boolean isInSpeakerScene(){
        return SceneModeHelper.isInSpeakerScene();
    }

    public boolean isInBroadcastScene(){
        return BroadcastSceneHelper.isInBroadcastScene();
    }

    public boolean isMeetSwitchToSpotlightedView() {
        ISwitchSceneHost host = SwitchSceneHostProvider.getHost();
        if (host == null) {
            ZMLog.i(TAG, "[isMeetSwitchToSpolightedView] host is null");
            return false;
        }
        // Passes 3 to canShowGalleryView and answers false when no host is set.
        return host.canShowGalleryView(3);
    }

    public boolean isMultiSceneEnabled() {
        return ConfFeatureHelper.isMultiSceneEnabled();
    }

    public boolean isInPresentScene() { return PresentSceneHelper.isInPresentScene(); }

    public boolean isInPipScene() {
        return PipSceneHelper.isInPipScene();
    }

    public void resetSceneState(){
        // The whole reset is left to MeetingSceneHelper.
        MeetingSceneHelper.resetSceneState();
    }


}
