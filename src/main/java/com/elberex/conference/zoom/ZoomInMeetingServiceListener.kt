/*
 * Gives each InMeetingServiceListener callback overridden here an empty body, so a subclass
 * overrides only the events it cares about. The class is abstract and is used through a subclass
 * or an anonymous object. Any interface method not overridden here stays abstract and must be
 * implemented there.
 */
package com.elberex.conference.zoom

import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.InMeetingChatMessage
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingServiceListener

abstract class ZoomInMeetingServiceListener: InMeetingServiceListener {
    /**
     * userIds is nullable, so an override must check for null before iterating.
     */
    override fun onMeetingUserJoin(userIds: MutableList<Long>?) {}

    override fun onMeetingUserLeave(userIds: MutableList<Long>?) {}

    override fun onMeetingUserUpdated(userId: Long) {}

    override fun onMeetingHostChanged(userId: Long) {}

    override fun onMeetingCoHostChanged(userId: Long) {}

    override fun onActiveVideoUserChanged(userId: Long) {}

    override fun onActiveSpeakerVideoUserChanged(userId: Long) {}

    override fun onSpotlightVideoChanged(spotlight: Boolean) {}

    override fun onMicrophoneStatusError(error: InMeetingAudioController.MobileRTCMicrophoneError?) {}

    override fun onUserAudioTypeChanged(userId: Long) {}

    override fun onMyAudioSourceTypeChanged(type: Int) {}

    override fun onLowOrRaiseHandStatusChanged(userId: Long, isRaiseHand: Boolean) {}

    override fun onChatMessageReceived(msg: InMeetingChatMessage?) {}

    override fun onSilentModeChanged(inSilentMode: Boolean) {}

    override fun onFreeMeetingReminder(isOrignalHost: Boolean, canUpgrade: Boolean, isFirstGift: Boolean) {}

    override fun onMeetingActiveVideo(userId: Long) {}

    override fun onSinkAttendeeChatPriviledgeChanged(privilege: Int) {}

    override fun onSinkAllowAttendeeChatNotification(privilege: Int) {}

    override fun onHostAskUnMute(userId: Long) {}

    override fun onHostAskStartVideo(userId: Long) {}

    override fun onUserNetworkQualityChanged(userId: Long) {}

    override fun onJoinWebinarNeedUserNameAndEmail(handler: InMeetingEventHandler?) {}

    /**
     * The handler is ignored here; a subclass that must supply a password or display name
     * overrides this and uses the handler.
     */
    override fun onMeetingNeedPasswordOrDisplayName(needPassword: Boolean, needDisplayName: Boolean, handler: InMeetingEventHandler?) {}

    /**
     * Meeting failures are dropped unless a subclass overrides this.
     */
    override fun onMeetingFail(errorCode: Int, internalErrorCode: Int) {}

    /**
     * The base does nothing with ret; override to react when leaving completes.
     */
    override fun onMeetingLeaveComplete(ret: Long) {}
}
