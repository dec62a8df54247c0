/*
 * Holds in-meeting state for the conference UI in one lazily built, process-wide instance. Most
 * members are plain stored flags and values that other code sets and reads back. A few carry
 * logic: a per-id counter map for E2E ids, a pair of fields that tracks the previous and current
 * sign-language id, and a caption setting that is also pushed to the LTT manager of a chosen
 * conference instance. Launch-reason and PiP-leave accesses are logged. clearInstance drops the
 * shared instance so that the next getInstance starts from the field defaults. The
 * caption-restricted flag is static and outlives that reset.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfLTTMgr;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfInstModeChecker;
import us.zoom.proguard.ConfInstModeFlags;
import us.zoom.proguard.ConfMultiInstStorageManager;
import us.zoom.proguard.StringBooleanJoiner;
import us.zoom.proguard.StringIntJoiner;
import us.zoom.proguard.ZmStringUtils;

public class ConfDataHelper {

    /**
     * Values for mShowCaption. Only ENABLE and DISABLE are forwarded to the LTT manager. NOT_SET
     * is only stored.
     */
    public static final int SHOWCAPTION_NOT_SET = -1;
    public static final int SHOWCAPTION_DISABLE = 0;
    public static final int SHOWCAPTION_ENABLE = 1;
    /**
     * Values for mIdpVerifyPanelMode. The setter stores any int without checking it against these
     * constants.
     */
    public static final int IdpVerifyPanelMode_Close = 0;
    public static final int IdpVerifyPanelMode_Auth = 1;
    public static final int IdpVerifyPanelMode_Sussess = 2;
    public static final int IdpVerifyPanelMode_Fail = 3;

    private String zoomEventsLivestreamLabel;

    private boolean mIsShowMyVideoInGalleryView = true;

    private boolean mEnableAdmitAll = true;

    /**
     * Static, so it is not reset when clearInstance discards the singleton. It keeps its value for
     * the life of the process.
     */
    private static boolean mIsCaptionStatusRestricted;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile ConfDataHelper mInstance;

    private boolean mShowShareFileTip;

    private Uri mShareFleFromPT;

    private boolean mVideoOnBeforeShare = false;

    private boolean mVideoOnBeforePairZR = false;

    private boolean mSwitchSharing = true;

    private boolean mVideoStoppedByMoveToBackground = false;

    private boolean mIsFirstTimeShowQAhint = false;

    private boolean mIsKeepFlashLightStatus = false;

    private boolean mIsFlashLightOn = false;

    private boolean mIsFirstTimeUseNonVerbalFeedback = true;

    private boolean isAudioReceived;
    private boolean isVideoReceived;

    private boolean delayNeedReCreateContentViewPagerAdapter;

    /**
     * Maps an id to the number of times updateE2EIdMap was called with it. Null and empty ids are
     * never stored.
     */
    private Map<String, Integer> e2eIdMap = new HashMap<>();

    private boolean mIsMyVideoStarted = false;

    private boolean mIsUserCloseLegelNoticeAnnotate = false;

    private boolean mIsUserCloseLegelNoticeWhiteBoard = false;

    private boolean mIsUserCloseLegelNoticeShareScreen = false;

    private boolean mIsWaitReceiveManuelCC = true;

    private boolean mIsLegelNoticeTranscriptionShown = false;

    private boolean mIsShownExtendBottomSheetInThirty = false;

    private boolean mIsShownExtendBottomSheetInSeventy = false;

    private boolean mIsShownExtendBottomSheetInSeventyNine = false;

    /**
     * These playback values are stored as given, with no range or sign checks.
     */
    private int mCurrentWindow = 0;

    private long mPlaybackPosition = 0;

    private float mCurrentVolume = 0f;

    private boolean mIsMuted = true;

    private boolean mIsWaingRoom = false;

    private boolean mIsPlayWhenReady = true;

    private boolean mIsLobbyTipHasShown = false;

    private boolean mCanLobbyStartStop = true;

    private boolean mIsNeedHandleCallOutStatusChangedInMeeting;

    private boolean mIsCacheCallingOutArchiveStatus = false;
    private boolean mIsCacheCallingOutRecordBtnStatus = false;

    private boolean mIsAutoCalledOrCanceledCall;

    private String mLastShareUrl;

    /**
     * Both ids start empty and equal, so canWatchSignLanguage returns false until
     * setSignlanguageId is first called with a different id.
     */
    private String mLastSignlanguageId = "";
    private String mSignlanguageId = "";

    private int mIdpVerifyPanelMode = IdpVerifyPanelMode_Close;

    /**
     * Starts as NOT_SET, which means no caption choice has been recorded yet.
     */
    private int mShowCaption = SHOWCAPTION_NOT_SET;

    private boolean isUserLeaveHint;

    private int mWillLaunchReason = 0;

    private boolean mLeaveMeetingInPip = false;

    private boolean isProctoringEnterFullShareScreen = false;

    private boolean isShareChatStarted = false;

    /**
     * -1 until setQASortMethod is called. Any int is accepted.
     */
    private int QASortMethod = -1;

    /**
     * These fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    boolean isSummaryBeenStarted = false;

    private boolean isCMARegionStatusChanged = false;
    private boolean isCMAOptionChanged = false;

    boolean mIsDeviceTestMode = false;

    private boolean isManulRecreate = false;

    String mTempScreenName = "";


    /**
     * The unlocked null check avoids taking the lock on every call. The second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static ConfDataHelper getInstance() {
        if (mInstance == null) {
            synchronized (ConfDataHelper.class) {
                if (mInstance == null) {
                    mInstance = new ConfDataHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static setter and getter, so they work on the process-wide flag, not on the current
     * instance.
     */
    public static void setmIsCaptionStatusRestricted(boolean flag) {
        mIsCaptionStatusRestricted = flag;
    }

    public static boolean ismIsCaptionStatusRestricted() {
        return mIsCaptionStatusRestricted;
    }

    private ConfDataHelper() {
    }

    // Picks the conference instance type, then reads the LTT manager of that instance
    @Nullable
    private CmmConfLTTMgr getConfLTTMgr() {
        // Instance type 1 is the default. The type-five check runs first, so if both preference
        // checks would be true, type 5 is chosen.
        int confInstType = 1;

        if (ConfInstModeChecker.prefersInstTypeFive()) {
            confInstType = 5;
        } else if (ConfInstModeFlags.prefersInstTypeEight()) {
            confInstType = 8;
        }

        // The storage of the chosen type supplies the LTT manager. setShowCaption treats a null
        // manager as nothing to update.
        return ConfMultiInstStorageManager.getInstance().getStorage(confInstType).getConfLTTMgr();
    }

    /**
     * Only the static reference is cleared. Callers still holding the old object can keep using
     * it, while the next getInstance builds a new one with default values.
     */
    public void clearInstance() {
        mInstance = null;
    }

    public void setShareFleFromPT(Uri file) {
        mShareFleFromPT = file;
    }

    public void setShowShareTip(boolean isShow) {
        mShowShareFileTip = isShow;
    }

    /**
     * Resets the shared file and its tip flag together, so the tip is not shown for a file that
     * has been dropped.
     */
    public void clearShareInfoFromPT() {
        mShareFleFromPT = null;
        mShowShareFileTip = false;
    }

    public boolean isShowShareFileTip() {
        return mShowShareFileTip;
    }

    public Uri getShareFleFromPT() {
        return mShareFleFromPT;
    }

    public boolean ismIsShowMyVideoInGalleryView() {
        return mIsShowMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean mIsShowMyVideoInGalleryView) {
        this.mIsShowMyVideoInGalleryView = mIsShowMyVideoInGalleryView;
    }

    public boolean ismEnableAdmitAll() {
        return mEnableAdmitAll;
    }

    public void setmEnableAdmitAll(boolean mEnableAdmitAll) {
        this.mEnableAdmitAll = mEnableAdmitAll;
    }

    public boolean getIsVideoOnBeforeShare() {
        return mVideoOnBeforeShare;
    }

    public void setIsVideoOnBeforeShare(boolean isVideoOn) {
        mVideoOnBeforeShare = isVideoOn;
    }

    public boolean isVideoOnBeforePairZR() {
        return mVideoOnBeforePairZR;
    }

    public void setVideoOnBeforePairZR(boolean isVideoOn) {
        mVideoOnBeforePairZR = isVideoOn;
    }

    public boolean isSwitchSharing() {
        return mSwitchSharing;
    }

    public void setSwitchSharing(boolean switchSharing) {
        mSwitchSharing = switchSharing;
    }

    public void setVideoStoppedByMoveToBackground(boolean isStopped) {
        mVideoStoppedByMoveToBackground = isStopped;
    }

    public boolean isVideoStoppedByMoveToBackground() {
        return mVideoStoppedByMoveToBackground;
    }

    public boolean ismIsFirstTimeShowQAhint() {
        return mIsFirstTimeShowQAhint;
    }

    public void setmIsFirstTimeShowQAhint(boolean mIsFirstTimeShowQAhint) {
        this.mIsFirstTimeShowQAhint = mIsFirstTimeShowQAhint;
    }

    public void setKeepFlashLightStatus(boolean isKeep) {
        mIsKeepFlashLightStatus = isKeep;
    }

    public boolean isKeepFlashLightStatus() {
        return mIsKeepFlashLightStatus;
    }

    public void setFlashLightOn(boolean isFlashLightOn) {
        mIsFlashLightOn = isFlashLightOn;
    }

    public boolean isFlashLightOn() {
        return mIsFlashLightOn;
    }


    public void setIsFirstTimeUseNonVerbalFeedback(boolean isFirst) {
        mIsFirstTimeUseNonVerbalFeedback = isFirst;
    }

    public boolean isFirstTimeUseNonVerbalFeedback() {
        return mIsFirstTimeUseNonVerbalFeedback;
    }


    public void setAudioReceived(boolean flag) {
        isAudioReceived = flag;
    }

    public boolean isAudioReceived() {
        return isAudioReceived;
    }

    public void setVideoReceived(boolean flag) {
        isVideoReceived = flag;
    }

    public boolean isVideoReceived() {
        return isVideoReceived;
    }

    public boolean isDelayNeedReCreateContentViewPagerAdapter() {
        return delayNeedReCreateContentViewPagerAdapter;
    }

    public void setDelayNeedReCreateContentViewPagerAdapter(boolean delayNeedReCreateContentViewPagerAdapter) {
        this.delayNeedReCreateContentViewPagerAdapter = delayNeedReCreateContentViewPagerAdapter;
    }


    /**
     * Returns 0 for a null or empty id and for an id never counted. For example, after two
     * updateE2EIdMap("a") calls, "a" gives 2 and "b" gives 0.
     */
    public int getCountFromE2EIdMap(@Nullable String id) {
        int count = 0;
        if (!ZmStringUtils.isEmptyOrNull(id)) {
            Integer num = e2eIdMap.get(id);
            if (num != null) {
                count = num;
            }
        }
        return count;
    }

    /**
     * The first call for an id stores 1, and each later call adds 1, so "a", "a", "a" leaves 3.
     * Null or empty ids are ignored.
     */
    public void updateE2EIdMap(@Nullable String id) {
        if (!ZmStringUtils.isEmptyOrNull(id)) {
            Integer num = e2eIdMap.get(id);
            if (num == null) {
                e2eIdMap.put(id, 1);
            } else {
                e2eIdMap.put(id, num + 1);
            }
        }
    }

    /**
     * Resets every counter, so all ids read 0 afterwards.
     */
    public void clearE2EIdMap() {
        e2eIdMap.clear();
    }

    public boolean isMyVideoStarted() {
        return mIsMyVideoStarted;
    }

    public void setMyVideoStarted(boolean mIsMyVideoStarted1) {
        mIsMyVideoStarted = mIsMyVideoStarted1;
    }

    public boolean isShareChatStarted() {
        return isShareChatStarted;
    }

    public void setShareChatStarted(boolean shareChatStarted) {
        isShareChatStarted = shareChatStarted;
    }

    public boolean isUserCloseLegelNoticeAnnotate() {
        return mIsUserCloseLegelNoticeAnnotate;
    }

    public void setUserCloseLegelNoticeAnnotate(boolean mIsUserCloseLegelNoticeAnnotate) {
        this.mIsUserCloseLegelNoticeAnnotate = mIsUserCloseLegelNoticeAnnotate;
    }

    public boolean isUserCloseLegelNoticeWhiteBoard() {
        return mIsUserCloseLegelNoticeWhiteBoard;
    }

    public void setUserCloseLegelNoticeWhiteBoard(boolean mIsUserCloseLegelNoticeWhiteBoard) {
        this.mIsUserCloseLegelNoticeWhiteBoard = mIsUserCloseLegelNoticeWhiteBoard;
    }

    public boolean isUserCloseLegelNoticeShareScreen() {
        return mIsUserCloseLegelNoticeShareScreen;
    }

    public void setUserCloseLegelNoticeShareScreen(boolean mIsUserCloseLegelNoticeShareScreen) {
        this.mIsUserCloseLegelNoticeShareScreen = mIsUserCloseLegelNoticeShareScreen;
    }

    public boolean isWaitReceiveManuelCC() {
        return mIsWaitReceiveManuelCC;
    }

    public void setWaitReceiveManuelCC(boolean mIsWaitReceiveManuelCC) {
        this.mIsWaitReceiveManuelCC = mIsWaitReceiveManuelCC;
    }


    public boolean ismIsShownExtendBottomSheetInThirty() {
        return mIsShownExtendBottomSheetInThirty;
    }

    public void setmIsShownExtendBottomSheetInThirty(boolean mIsShownExtendBottomSheetInThirty) {
        this.mIsShownExtendBottomSheetInThirty = mIsShownExtendBottomSheetInThirty;
    }

    public boolean ismIsShownExtendBottomSheetInSeventy() {
        return mIsShownExtendBottomSheetInSeventy;
    }

    public void setmIsShownExtendBottomSheetInSeventy(boolean mIsShownExtendBottomSheetInSeventy) {
        this.mIsShownExtendBottomSheetInSeventy = mIsShownExtendBottomSheetInSeventy;
    }

    public boolean ismIsShownExtendBottomSheetInSeventyNine() {
        return mIsShownExtendBottomSheetInSeventyNine;
    }

    public void setmIsShownExtendBottomSheetInSeventyNine(boolean mIsShownExtendBottomSheetInSeventyNine) {
        this.mIsShownExtendBottomSheetInSeventyNine = mIsShownExtendBottomSheetInSeventyNine;
    }

    public int getCurrentWindow() {
        return mCurrentWindow;
    }

    public void setCurrentWindow(int mCurrentWindow) {
        this.mCurrentWindow = mCurrentWindow;
    }

    public long getPlaybackPosition() {
        return mPlaybackPosition;
    }

    public void setPlaybackPosition(long mPlaybackPosition) {
        this.mPlaybackPosition = mPlaybackPosition;
    }

    public float getCurrentVolume() {
        return mCurrentVolume;
    }

    public void setCurrentVolume(float mCurrentVolume) {
        this.mCurrentVolume = mCurrentVolume;
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    public void setIsMuted(boolean mIsMuted) {
        this.mIsMuted = mIsMuted;
    }

    public boolean isWaingRoom() {
        return mIsWaingRoom;
    }

    public void setIsWaingRoom(boolean mIsWaingRoom) {
        this.mIsWaingRoom = mIsWaingRoom;
    }

    public boolean isPlayWhenReady() {
        return mIsPlayWhenReady;
    }

    public void setIsPlayWhenReady(boolean mIsPlayWhenReady) {
        this.mIsPlayWhenReady = mIsPlayWhenReady;
    }

    public boolean ismIsLobbyTipHasShown() {
        return mIsLobbyTipHasShown;
    }

    public void setmIsLobbyTipHasShown(boolean mIsLobbyTipHasShown) {
        this.mIsLobbyTipHasShown = mIsLobbyTipHasShown;
    }


    public boolean ismCanLobbyStartStop() {
        return mCanLobbyStartStop;
    }

    public void setmCanLobbyStartStop(boolean mCanLobbyStartStop) {
        this.mCanLobbyStartStop = mCanLobbyStartStop;
    }

    public boolean ismIsNeedHandleCallOutStatusChangedInMeeting() {
        return mIsNeedHandleCallOutStatusChangedInMeeting;
    }

    public void setmIsNeedHandleCallOutStatusChangedInMeeting(boolean mIsNeedHandleCallOutStatusChangedInMeeting) {
        this.mIsNeedHandleCallOutStatusChangedInMeeting = mIsNeedHandleCallOutStatusChangedInMeeting;
    }

    public boolean ismIsCacheCallingOutArchiveStatus() {
        return mIsCacheCallingOutArchiveStatus;
    }

    public void setmIsCacheCallingOutArchiveStatus(boolean mIsCacheCallingOutArchiveStatus) {
        this.mIsCacheCallingOutArchiveStatus = mIsCacheCallingOutArchiveStatus;
    }

    public boolean ismIsCacheCallingOutRecordBtnStatus() {
        return mIsCacheCallingOutRecordBtnStatus;
    }

    public void setmIsCacheCallingOutRecordBtnStatus(boolean mIsCacheCallingOutRecordBtnStatus) {
        this.mIsCacheCallingOutRecordBtnStatus = mIsCacheCallingOutRecordBtnStatus;
    }

    public boolean ismIsAutoCalledOrCanceledCall() {
        return mIsAutoCalledOrCanceledCall;
    }

    public void setmIsAutoCalledOrCanceledCall(boolean mIsAutoCalledOrCanceledCall) {
        this.mIsAutoCalledOrCanceledCall = mIsAutoCalledOrCanceledCall;
    }

    public void setLastShareUrl(String url) {
        mLastShareUrl = url;
    }

    public String getLastShareUrl() {
        // The raw field may be null until setLastShareUrl is called. The getter passes it through
        // ZmStringUtils.safeString before returning it.
        return ZmStringUtils.safeString(mLastShareUrl);
    }

    /**
     * True only when the two ids differ and one of them is empty. For example, last "" and current
     * "x" gives true, last "x" and current "" gives true, but last "x" and current "y" gives
     * false.
     */
    public boolean canWatchSignLanguage() {
        if (mLastSignlanguageId.equals(mSignlanguageId)) {
            return false;
        }
        return ZmStringUtils.isEmptyOrNull(mLastSignlanguageId) || ZmStringUtils.isEmptyOrNull(mSignlanguageId);
    }

    /**
     * id must be non-null, because equals is called on it. Setting the current id again returns
     * early, so the previous id is kept. For example, "" then "x" then "x" leaves last "" and
     * current "x".
     */
    public void setSignlanguageId(String id) {
        if (id.equals(mSignlanguageId)) {
            return;
        }

        // The old current id is shifted into the last slot before the new one is stored. That
        // order lets canWatchSignLanguage compare the two.
        mLastSignlanguageId = mSignlanguageId;
        mSignlanguageId = id;

    }

    public String getSignlanguageId() {
        return mSignlanguageId;
    }

    public void setIdpVerifyPanelMode(int mode) {
        mIdpVerifyPanelMode = mode;
    }

    public int getIdpVerifyPanelMode() {
        return mIdpVerifyPanelMode;
    }

    public String getZoomEventsLivestreamLabel() {
        return zoomEventsLivestreamLabel;
    }

    public void setZoomEventsLivestreamLabel(String zoomEventsLivestreamLabel) {
        this.zoomEventsLivestreamLabel = zoomEventsLivestreamLabel;
    }

    public int getShowCaption() {
        return mShowCaption;
    }

    /**
     * The value is stored before the manager is looked up, so getShowCaption reflects the call
     * even when no manager is available.
     */
    public void setShowCaption(int showCaption) {
        mShowCaption = showCaption;

        CmmConfLTTMgr mgr = getConfLTTMgr();
        if (mgr == null) {
            return;
        }

        // Option 1 is set to true for ENABLE and to false for DISABLE. NOT_SET and any other value
        // leave the manager unchanged.
        if (showCaption == SHOWCAPTION_ENABLE) {
            mgr.setConfOption(1, true);
        } else if (showCaption == SHOWCAPTION_DISABLE) {
            mgr.setConfOption(1, false);
        }
    }

    public boolean isUserLeaveHint() {
        return isUserLeaveHint;
    }

    public void setUserLeaveHint(boolean userLeaveHint) {
        isUserLeaveHint = userLeaveHint;
    }

    public int getWillLaunchReason() {
        return mWillLaunchReason;
    }

    public void setWillLaunchReason(int willLaunchReason) {
        // Each change of the launch reason is logged under the class name before it is stored.
        ZMLog.i(getClass().getName(), StringIntJoiner.join("killConfProcess setWillLaunchReason: ", willLaunchReason));
        this.mWillLaunchReason = willLaunchReason;
    }

    /**
     * Logs on every read as well as on write, so both sides of the PiP-leave decision appear in
     * the log.
     */
    public boolean isLeaveMeetingInPip() {
        ZMLog.i(getClass().getName(), "killConfProcess isLeaveMeetingInPip: " + mLeaveMeetingInPip);

        return mLeaveMeetingInPip;
    }

    public void setLeaveMeetingInPip(boolean leaveMeetingInPip) {
        ZMLog.i(getClass().getName(), StringBooleanJoiner.join("killConfProcess setLeaveMeetingInPip: ", leaveMeetingInPip));

        this.mLeaveMeetingInPip = leaveMeetingInPip;
    }

    public void setProctoringEnterFullShareScreen(boolean proctoringEnterFullShareScreen) {
        isProctoringEnterFullShareScreen = proctoringEnterFullShareScreen;
    }

    public boolean isProctoringEnterFullShareScreen() {
        return isProctoringEnterFullShareScreen;
    }

    public void setQASortMethod(int QASortMethod) {
        this.QASortMethod = QASortMethod;
    }

    public int getQASortMethod() {
        return QASortMethod;
    }

    public boolean isSummaryBeenStarted() {
        return isSummaryBeenStarted;
    }

    public void setSummaryBeenStarted(boolean summaryBeenStarted) {
        isSummaryBeenStarted = summaryBeenStarted;
    }

    public boolean isCMARegionStatusChanged() {
        return isCMARegionStatusChanged;
    }

    public void setCMARegionStatusChanged(boolean cMARegionStatusChanged) {
        isCMARegionStatusChanged = cMARegionStatusChanged;
    }

    public boolean isCMAOptionChanged() {
        return isCMAOptionChanged;
    }

    public void setCMAOptionChanged(boolean cMAOptionChanged) {
        isCMAOptionChanged = cMAOptionChanged;
    }

    public boolean isDeviceTestMode() {
        return mIsDeviceTestMode;
    }

    public void setDeviceTestMode(boolean isDeviceTestMode) {
        mIsDeviceTestMode = isDeviceTestMode;
    }

    public boolean isManulRecreate() {
        return isManulRecreate;
    }

    /**
     * Takes no argument. The flag stays true until resetManulRecreate is called.
     */
    public void setManulRecreate() {
        isManulRecreate = true;
    }

    public void resetManulRecreate() {
        isManulRecreate = false;
    }

    public String getTempScreenName() {
        return mTempScreenName;
    }

    public void setTempScreenName(String mTempScreenName) {
        this.mTempScreenName = mTempScreenName;
    }
}
