/*
 * Checks that MainSceneInfoDataSource answers scene questions from global singletons. These are
 * MeetingSceneHelper for the scene and full-share flag, the meeting service in
 * ModuleServiceManager, the host in SwitchSceneHostProvider, ConfDataHelper, and the conference's
 * production studio object. Tests change that shared state directly, so tearDown clears each piece
 * after every test to keep the tests independent.
 */
package us.zoom.switchscene.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.ProductionStudioMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import us.zoom.meeting.ZmMeetingServiceImpl;
import us.zoom.meeting.ZmSwitchSceneHost;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.ConfInstanceManager;
import us.zoom.proguard.MeetingSceneHelper;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.proguard.SwitchSceneHostProvider;

@RunWith(RobolectricTestRunner.class)
public class MainSceneInfoDataSourceTest {
    /**
     * Built with null; every test below runs against this instance.
     */
    private final MainSceneInfoDataSource dataSource = new MainSceneInfoDataSource(null);

    @After
    public void tearDown() {
        SwitchSceneHostProvider.setHost(null);
        MeetingSceneHelper.resetSceneState();
        MeetingSceneHelper.setCanEnterFullShareScreen(false);
        ConfInstanceManager.getInstance().getConfInstance().setPSObj(null);
        ConfDataHelper.getInstance().clearInstance();
    }

    @Test
    public void scenesComeFromTheEngineAndTheRegisteredMeetingService() {
        // A scene with duration 0 counts as having no active duration; the video scene with 1
        // does.
        MeetingSceneHelper.setScene(MeetingSceneHelper.SCENE_GALLERY, 0L);
        assertTrue(dataSource.isInGalleryScene());
        assertFalse(dataSource.isInVideoScene());
        assertFalse(dataSource.hasActiveDuration());
        MeetingSceneHelper.setScene(MeetingSceneHelper.SCENE_VIDEO, 1L);
        assertTrue(dataSource.hasActiveDuration());
        // After resetSceneState the video scene no longer reports.
        dataSource.resetSceneState();
        assertFalse(dataSource.isInVideoScene());

        ZmMeetingServiceImpl meeting = (ZmMeetingServiceImpl)
                ModuleServiceManager.getInstance().getService(IZmMeetingService.class);
        meeting.setInImmersiveShareFragment(true);
        assertTrue(dataSource.isInImmersiveShare());
        // Registering null removes the meeting service, and the answer becomes false.
        ModuleServiceManager.getInstance().registerService(IZmMeetingService.class, null);
        assertFalse(dataSource.isInImmersiveShare());
    }

    @Test
    public void hostQuestionsAreFalseAndLoggedWithoutHost() {
        ShadowLog.clear();
        assertFalse(dataSource.isSignLanguageOrdered());
        assertFalse(dataSource.isMeetSwitchToSpotlightedView());
        // With no host set, each of the two calls logs once under the class's tag.
        assertEquals(2, ShadowLog.getLogsForTag("MainSceneInfoDataSource").size());

        ZmSwitchSceneHost host = new ZmSwitchSceneHost();
        host.setOrderSignLanguage(true);
        host.allowGalleryView(3);
        SwitchSceneHostProvider.setHost(host);
        assertTrue(dataSource.isSignLanguageOrdered());
        assertTrue(dataSource.isMeetSwitchToSpotlightedView());
        // Expects exactly one gallery question to the host, with reason 3, the reason the host was
        // set to allow.
        assertEquals(Collections.singletonList(3), host.getAskedGalleryReasons());
    }

    @Test
    public void fullShareScreenIsRefusedWhileProctoringEnteredIt() {
        MeetingSceneHelper.setCanEnterFullShareScreen(true);
        assertTrue(dataSource.isFullShareScreenAllowed());
        // Proctoring having entered full share screen overrides the helper's permission.
        ConfDataHelper.getInstance().setProctoringEnterFullShareScreen(true);
        assertFalse(dataSource.isFullShareScreenAllowed());
    }

    @Test
    public void producerPublishingNeedsAProductionStudio() {
        // Without a production studio object the answer is false.
        assertFalse(dataSource.isProducerPublishing());
        ProductionStudioMgr studio = new ProductionStudioMgr();
        studio.setCurrentProducerPublishing(true);
        ConfInstanceManager.getInstance().getConfInstance().setPSObj(studio);
        assertTrue(dataSource.isProducerPublishing());
    }
}
