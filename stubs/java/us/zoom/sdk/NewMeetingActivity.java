/*
 * Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the engine's meeting screen, which an
 * app may subclass. While it is open it is the switch-scene host (with the scene data source made over itself) and
 * the engine's annotation session runs; each time it resumes it checks the attendees-waiting tip.
 */
package us.zoom.sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.AnnoDataMgr;
import com.belrozo.annotate.AnnoUtil;

import us.zoom.meeting.ZmSwitchSceneHost;
import us.zoom.proguard.AttendeeTipManager;
import us.zoom.proguard.ExternalUiEventUseCase;
import us.zoom.proguard.SwitchSceneHostProvider;
import us.zoom.switchscene.datasource.MainSceneInfoDataSource;

public class NewMeetingActivity extends FragmentActivity {
    private final MainSceneInfoDataSource sceneInfo = new MainSceneInfoDataSource(this);

    public MainSceneInfoDataSource getSceneInfo() {
        return sceneInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(sceneInfo);
        SwitchSceneHostProvider.setHost(new ZmSwitchSceneHost());
        AnnoUtil.setAnnoDataMgr(new AnnoDataMgr());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A phone's meeting screen is never the drive scene.
        new ExternalUiEventUseCase(AttendeeTipManager.getInstance()).checkToShowAttendeesWaitingTip(false);
    }

    @Override
    protected void onDestroy() {
        SwitchSceneHostProvider.setHost(null);
        AnnoUtil.setAnnoDataMgr(null);
        super.onDestroy();
    }
}
