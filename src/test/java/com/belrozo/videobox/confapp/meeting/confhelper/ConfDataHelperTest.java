/*
 * Tests the ConfDataHelper singleton that holds per-meeting UI state: its defaults and setters,
 * the E2E id counter, the sign-language change check, caption preference routing, and the log
 * lines of the launch and leave settings. Each test works on a fresh instance obtained after
 * clearInstance. tearDown resets the static instance-type preferences and the static caption
 * restriction, since those outlive clearInstance. The caption test shows setShowCaption writing
 * option 1 into the LTT manager of the storage that ConfMultiInstStorageManager holds for the
 * preferred instance type.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import us.zoom.proguard.ConfInstModeChecker;
import us.zoom.proguard.ConfInstModeFlags;
import us.zoom.proguard.ConfMultiInstStorageManager;

@RunWith(RobolectricTestRunner.class)
public class ConfDataHelperTest {
    private ConfDataHelper helper;

    @Before
    public void setUp() {
        // clearInstance drops the current singleton, so the next getInstance builds one with
        // default values.
        ConfDataHelper.getInstance().clearInstance();
        helper = ConfDataHelper.getInstance();
    }

    @After
    public void tearDown() {
        // These flags are static and survive clearInstance, so they are reset here; otherwise the
        // next test would route captions to storage 5 or 8.
        ConfInstModeChecker.setPrefersInstTypeFive(false);
        ConfInstModeFlags.setPrefersInstTypeEight(false);
        ConfDataHelper.setmIsCaptionStatusRestricted(false);
        helper.clearInstance();
    }

    @Test
    public void clearInstanceGivesFreshDefaultsButKeepsCaptionRestriction() {
        helper.setmIsShowMyVideoInGalleryView(false);
        helper.setIsMuted(false);
        helper.updateE2EIdMap("x");
        ConfDataHelper.setmIsCaptionStatusRestricted(true);
        // clearInstance replaces the object and its fields, the E2E map included, but the static
        // caption restriction set just before stays true.
        helper.clearInstance();
        ConfDataHelper fresh = ConfDataHelper.getInstance();
        assertNotSame(helper, fresh);
        assertTrue(fresh.ismIsShowMyVideoInGalleryView());
        assertTrue(fresh.isMuted());
        assertEquals(0, fresh.getCountFromE2EIdMap("x"));
        assertTrue(ConfDataHelper.ismIsCaptionStatusRestricted());
    }

    @Test
    public void shareFromPtClearsFileAndTipTogether() {
        helper.setShareFleFromPT(Uri.parse("content://files/doc.pdf"));
        helper.setShowShareTip(true);
        assertEquals("content://files/doc.pdf", helper.getShareFleFromPT().toString());
        // One call clears both the shared file URI and the tip flag.
        helper.clearShareInfoFromPT();
        assertNull(helper.getShareFleFromPT());
        assertFalse(helper.isShowShareFileTip());
    }

    @Test
    public void flagsKeepTheirDefaultsAndValues() {
        assertTrue(helper.isSwitchSharing());
        assertTrue(helper.isPlayWhenReady());
        assertTrue(helper.isFirstTimeUseNonVerbalFeedback());
        assertTrue(helper.isWaitReceiveManuelCC());
        assertTrue(helper.ismCanLobbyStartStop());
        assertTrue(helper.ismEnableAdmitAll());
        // Defaults are -1 for the Q&A sort method and an empty last share URL.
        assertEquals(-1, helper.getQASortMethod());
        assertEquals("", helper.getLastShareUrl());
        helper.setIsVideoOnBeforeShare(true);
        helper.setPlaybackPosition(42L);
        helper.setmIsCacheCallingOutRecordBtnStatus(true);
        // setManulRecreate takes no value and sets the flag to true; resetManulRecreate clears it
        // again.
        helper.setManulRecreate();
        assertTrue(helper.getIsVideoOnBeforeShare());
        assertEquals(42L, helper.getPlaybackPosition());
        assertTrue(helper.ismIsCacheCallingOutRecordBtnStatus());
        assertTrue(helper.isManulRecreate());
        helper.resetManulRecreate();
        assertFalse(helper.isManulRecreate());
    }

    @Test
    public void e2eIdsAreCountedAndEmptyIdsIgnored() {
        // Each update adds one to the count for its id, so three updates of x give 3. Empty and
        // null ids are skipped, and an id never seen, or null, counts 0.
        helper.updateE2EIdMap("x");
        helper.updateE2EIdMap("x");
        helper.updateE2EIdMap("x");
        helper.updateE2EIdMap("");
        helper.updateE2EIdMap(null);
        assertEquals(3, helper.getCountFromE2EIdMap("x"));
        assertEquals(0, helper.getCountFromE2EIdMap(null));
        assertEquals(0, helper.getCountFromE2EIdMap("y"));
        helper.clearE2EIdMap();
        assertEquals(0, helper.getCountFromE2EIdMap("x"));
    }

    @Test
    public void signLanguageChangeIsSeenOnlyToOrFromNone() {
        // Trace: with no id set yet the result is false; none to asl gives true; asl again leaves
        // it true; asl to bsl, a switch between two languages, gives false; bsl to the empty id
        // gives true.
        assertFalse(helper.canWatchSignLanguage());
        helper.setSignlanguageId("asl");
        assertTrue(helper.canWatchSignLanguage());
        helper.setSignlanguageId("asl");
        assertTrue(helper.canWatchSignLanguage());
        helper.setSignlanguageId("bsl");
        assertFalse(helper.canWatchSignLanguage());
        helper.setSignlanguageId("");
        assertTrue(helper.canWatchSignLanguage());
    }

    @Test
    public void captionPreferenceReachesTheManagerOfTheInstanceType() {
        ConfMultiInstStorageManager storages = ConfMultiInstStorageManager.getInstance();
        // With no instance-type preference the option goes to storage 1, and DISABLE stores FALSE.
        helper.setShowCaption(ConfDataHelper.SHOWCAPTION_DISABLE);
        assertEquals(Boolean.FALSE, storages.getStorage(1).getConfLTTMgr().getConfOption(1));

        // Preferring type 8 sends ENABLE to storage 8 only, leaving storage 1 at FALSE.
        ConfInstModeFlags.setPrefersInstTypeEight(true);
        helper.setShowCaption(ConfDataHelper.SHOWCAPTION_ENABLE);
        assertEquals(Boolean.TRUE, storages.getStorage(8).getConfLTTMgr().getConfOption(1));
        assertEquals(Boolean.FALSE, storages.getStorage(1).getConfLTTMgr().getConfOption(1));

        // With both preferences set, type 5 wins. DISABLE writes FALSE to storage 5, and the
        // following NOT_SET becomes the helper's value but writes nothing. So storage 5 stays
        // FALSE and storage 8 keeps TRUE.
        ConfInstModeChecker.setPrefersInstTypeFive(true);
        helper.setShowCaption(ConfDataHelper.SHOWCAPTION_DISABLE);
        helper.setShowCaption(ConfDataHelper.SHOWCAPTION_NOT_SET);
        assertEquals(ConfDataHelper.SHOWCAPTION_NOT_SET, helper.getShowCaption());
        assertEquals(Boolean.FALSE, storages.getStorage(5).getConfLTTMgr().getConfOption(1));
        assertEquals(Boolean.TRUE, storages.getStorage(8).getConfLTTMgr().getConfOption(1));
    }

    @Test
    public void launchAndLeaveChangesAreTraced() {
        // Logs are cleared so the indexes start at this test's lines. Both setters log, and so
        // does the isLeaveMeetingInPip getter, all under the class name; getWillLaunchReason adds
        // no line, so the third line comes from isLeaveMeetingInPip.
        ShadowLog.clear();
        helper.setWillLaunchReason(3);
        helper.setLeaveMeetingInPip(true);
        assertEquals(3, helper.getWillLaunchReason());
        assertTrue(helper.isLeaveMeetingInPip());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ConfDataHelper.class.getName());
        assertEquals("killConfProcess setWillLaunchReason: 3", logs.get(0).msg);
        assertEquals("killConfProcess setLeaveMeetingInPip: true", logs.get(1).msg);
        assertEquals("killConfProcess isLeaveMeetingInPip: true", logs.get(2).msg);
    }
}
