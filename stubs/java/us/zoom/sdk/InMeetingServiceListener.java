/* Stand-in for the meeting SDK facade (us.zoom.sdk), a host the app embeds: the events the engine reports during a meeting. */
package us.zoom.sdk;

import java.util.List;

/**
 * Callbacks a listener registered with InMeetingService receives for meeting events; in this stub
 * the three status enums declare no constants, unlike the SDK's, which list the recording, audio
 * and video states, so no status value can be passed to the callbacks that take one.
 */
public interface InMeetingServiceListener {
    enum RecordingStatus {
    }

    enum AudioStatus {
    }

    enum VideoStatus {
    }

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onWebinarNeedRegister(String registerUrl);

    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserJoin(List<Long> userIds);

    void onMeetingUserLeave(List<Long> userIds);

    void onMeetingUserUpdated(long userId);

    void onInMeetingUserAvatarPathUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onMeetingCoHostChange(long userId, boolean isCoHost);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onHostVideoOrderUpdated(List<Long> orderedUserIds);

    void onFollowHostVideoOrderChanged(boolean follow);

    void onLocalVideoOrderUpdated(List<Long> orderList);

    void onSpotlightVideoChanged(boolean spotlight);

    void onSpotlightVideoChanged(List<Long> userIds);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onUserNetworkQualityChanged(long userId);

    void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserAudioStatusChanged(long userId, AudioStatus status);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);

    void onUserAudioTypeChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onChatMessageReceived(InMeetingChatMessage msg);

    void onChatMsgDeleteNotification(String msgId, ChatMessageDeleteType deleteBy);

    void onShareMeetingChatStatusChanged(boolean start);

    void onSilentModeChanged(boolean inSilentMode);

    void onFreeMeetingReminder(boolean isOriginalHost, boolean canUpgrade, boolean isFirstGift);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onMeetingActiveVideo(long userId);

    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege privilege);

    void onUserNameChanged(long userId, String name);

    void onUserNamesChanged(List<Long> userIds);

    void onInvalidReclaimHostkey();

    void onRecordingStatus(RecordingStatus status);

    void onLocalRecordingStatus(long userId, RecordingStatus status);

    void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler handler);

    void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus status);

    void onMeetingLockStatus(boolean isLock);

    void onClosedCaptionReceived(String message, long senderId);

    void onSuspendParticipantsActivities();

    void onAllHandsLowered();

    void onAllowParticipantsRenameNotification(boolean allow);

    void onAllowParticipantsUnmuteSelfNotification(boolean allow);

    void onAllowParticipantsStartVideoNotification(boolean allow);

    void onAllowParticipantsShareWhiteBoardNotification(boolean allow);

    void onPermissionRequested(String[] permissions);
}
