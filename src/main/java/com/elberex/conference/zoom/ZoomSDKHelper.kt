/*
 * Wraps the Zoom SDK so the app can initialize it and then start or join a meeting. initialize
 * signs an HS256 JWT from the stored app key and secret and hands it to the SDK. A start or join
 * request made before initialization finishes is parked in one pending slot, which the init
 * callback runs. When a start or join call returns 101, the helper either returns to the meeting
 * already running or leaves it and sets a flag. onMeetingLeaveComplete reads that flag and retries
 * the request. Most in-meeting listener callbacks are left empty.
 */
package com.elberex.conference.zoom

import android.content.Context
import android.util.Base64
import android.widget.Toast
import com.elberex.conference.R
import com.elberex.core.annotations.ActivityContext
import com.elberex.core.app.BaseApp
import com.google.gson.Gson
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import us.zoom.sdk.ChatMessageDeleteType
import us.zoom.sdk.FreeMeetingNeedUpgradeType
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler
import us.zoom.sdk.InMeetingChatController
import us.zoom.sdk.InMeetingEventHandler
import us.zoom.sdk.InMeetingService
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus
import us.zoom.sdk.MeetingService
import us.zoom.sdk.StartMeetingParamsWithoutLogin
import us.zoom.sdk.VideoQuality
import us.zoom.sdk.ZoomError
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

class ZoomSDKHelper @Inject constructor() : ZoomInMeetingServiceListener(), ZoomSDKInitializeListener {

    /**
     * Both dependencies are resolved from the app assembly when the helper is built, so the
     * context is the instance registered under the ActivityContext qualifier at that moment.
     */
    private val context = BaseApp.getApplication().assembly.getNamedInstance(Context::class.java, ActivityContext::class.java)
    private val zoomKeysStorage = BaseApp.getApplication().assembly.getInstance(ZoomAuthConstants::class.java)

    /**
     * Holds at most one pending action, so a second start or join before initialization replaces
     * the first instead of queueing.
     */
    private var afterInitializeAction: (() -> Unit)? = null

    val zoomSDK: ZoomSDK = ZoomSDK.getInstance()

    var startParams: StartMeetingParamsWithoutLogin? = null
    var joinMeetingParams: JoinMeetingParams? = null

    /**
     * These flags are set only just before leaving a different meeting, and onMeetingLeaveComplete
     * consumes and clears both.
     */
    var needStartAnother: Boolean = false
    var needJoinAnother: Boolean = false

    val inMeetingService: InMeetingService?
        get() = zoomSDK.inMeetingService

    private val meetingService: MeetingService?
        get() = zoomSDK.meetingService

    fun initialize() {
        // Times are in seconds. The expiry is 48 hours later (60 * 60 * 48 = 172800), so iat
        // 1000000 gives exp 1172800, which is reused for tokenExp.
        val iat: Long = System.currentTimeMillis() / 1000L
        val exp: Long = iat + 60 * 60 * 48

        val jwt = Token.Jwt(
            algorithm = Token.Algorithm.Hs256(),
            values = mapOf(
                "appKey" to zoomKeysStorage.appKey.orEmpty(),
                "iat" to iat,
                "exp" to exp,
                "tokenExp" to exp
            )
        )

        val signed = jwt.sign(zoomKeysStorage.appSecret.orEmpty())

        val params = ZoomSDKInitParams()
            .apply {
                jwtToken = signed
                domain = ""
            }

        // The result arrives in onZoomSDKInitializeResult on this object. The listener is added
        // right after this call, and the safe call skips registration if the SDK has no in-meeting
        // service yet.
        zoomSDK.initialize(context, this, params)
        inMeetingService?.addListener(this)
    }

    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
        // A failed initialization only shows a toast. The UI settings below and any pending action
        // still run afterwards.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(
                context,
                context.getString(R.string.events_unable_to_start_or_join_zoom_not_enough_data_from_server_error),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Minimizing and picture-in-picture are turned off, and meetings open in
        // MyMeetingActivity.
        zoomSDK.zoomUIService.enableMinimizeMeeting(false)
        zoomSDK.zoomUIService.disablePIPMode(true)
        zoomSDK.zoomUIService.setNewMeetingUI(MyMeetingActivity::class.java)

        // The pending action runs once and the slot is cleared, so a later init result does not
        // repeat it.
        afterInitializeAction?.invoke()
        afterInitializeAction = null
    }

    fun startMeeting() {
        delayAction { startMeetningInternal() }
    }

    fun joinMeeting() {
        delayAction { joinMeetingInternal() }
    }

    fun stopWork() {
        meetingService?.leaveCurrentMeeting(true)
    }

    override fun onMeetingLeaveComplete(meetingNumber: Long) {
        // Each retry goes back through delayAction. Both flags are cleared afterwards, whether or
        // not a retry happened.
        if (needStartAnother) {
            startMeeting()
        }
        if (needJoinAnother) {
            joinMeeting()
        }
        needJoinAnother = false
        needStartAnother = false
    }

    /**
     * Returns true only when the current meeting number is non-null and non-zero. The property is
     * read twice, once for the null check and once for the zero check.
     */
    fun isConferenceRunning(): Boolean =
        meetingService?.currentRtcMeetingNumber.let {
            it != null && meetingService?.currentRtcMeetingNumber != 0L
        }

    fun startMeetningInternal() {
        // Parameters are fetched from storage on every call. Null means the server data is
        // missing, and the user sees a toast instead.
        startParams = zoomKeysStorage.getStartMeetingParams()
        if (startParams != null) {
            val startMeetingResult: Int? = meetingService?.startMeetingWithParams(
                context,
                startParams,
                null,
            )
            // On 101, the running meeting number is compared with the requested one. If they
            // differ, or there is no meeting service, the helper leaves and retries once the leave
            // completes: running 123 and requested 456 means leave, then start 456. If they match,
            // it returns to the meeting.
            if (startMeetingResult == 101) {
                val needLeaveCurrentMeeting = meetingService?.let {
                    it.currentRtcMeetingNumber != startParams!!.meetingNo.toLong()
                } ?: true
                if (needLeaveCurrentMeeting) {
                    needStartAnother = true
                    meetingService?.leaveCurrentMeeting(true)
                } else {
                    meetingService?.returnToMeeting(context)
                }
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.events_unable_to_start_or_join_zoom_not_enough_data_from_server_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun joinMeetingInternal() {
        joinMeetingParams = zoomKeysStorage.getJoinParams()
        if (joinMeetingParams != null) {
            val joinMeetingResult: Int? = meetingService?.joinMeetingWithParams(context, joinMeetingParams, null)
            // Same logic as starting a meeting, except the leave call comes before the
            // needJoinAnother flag is set.
            if (joinMeetingResult == 101) {
                val needLeaveCurrentMeeting = meetingService?.let {
                    it.currentRtcMeetingNumber != joinMeetingParams!!.meetingNo.toLong()
                } ?: true

                if (needLeaveCurrentMeeting) {
                    meetingService?.leaveCurrentMeeting(true)
                    needJoinAnother = true
                } else {
                    meetingService?.returnToMeeting(context)
                }
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.events_unable_to_start_or_join_zoom_not_enough_data_from_server_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Runs the action now if the SDK is already initialized. Otherwise it stores the action for
     * onZoomSDKInitializeResult, overwriting any earlier pending one.
     */
    fun delayAction(action: () -> Unit) {
        if (zoomSDK.isInitialized) {
            action()
        } else {
            afterInitializeAction = action
        }
    }

    /**
     * The listener overrides from here to onZoomAuthIdentityExpired have empty bodies, so the
     * helper ignores those events.
     */
    override fun onAllowParticipantsRenameNotification(allow: Boolean) {}

    override fun onAllowParticipantsShareWhiteBoardNotification(allow: Boolean) {}

    override fun onAllowParticipantsStartVideoNotification(allow: Boolean) {}

    override fun onAllowParticipantsUnmuteSelfNotification(allow: Boolean) {}

    override fun onFreeMeetingNeedToUpgrade(type: FreeMeetingNeedUpgradeType?, message: String?) {}

    override fun onFreeMeetingUpgradeToGiftFreeTrialStart() {}

    override fun onFreeMeetingUpgradeToGiftFreeTrialStop() {}

    override fun onFreeMeetingUpgradeToProMeeting() {}

    override fun onInMeetingUserAvatarPathUpdated(userId: Long) {}

    override fun onInvalidReclaimHostkey() {}

    override fun onLocalRecordingPrivilegeRequested(handler: IRequestLocalRecordingPrivilegeHandler?) {}

    override fun onLocalRecordingStatus(userId: Long, status: InMeetingServiceListener.RecordingStatus?) {}

    override fun onRequestLocalRecordingPrivilegeChanged(status: LocalRecordingRequestPrivilegeStatus?) {}

    override fun onRecordingStatus(status: InMeetingServiceListener.RecordingStatus?) {}

    override fun onMeetingCoHostChange(userId: Long, isCoHost: Boolean) {}

    override fun onMeetingLockStatus(locked: Boolean) {}

    override fun onSinkPanelistChatPrivilegeChanged(privilege: InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege?) {}

    override fun onShareMeetingChatStatusChanged(status: Boolean) {}

    override fun onClosedCaptionReceived(captionMsg: String?, speakerId: Long) {}

    override fun onChatMsgDeleteNotification(msgId: String?, deleteBy: ChatMessageDeleteType?) {}

    override fun onMeetingNeedCloseOtherMeeting(event: InMeetingEventHandler?) {}

    override fun onSuspendParticipantsActivities() {}

    override fun onAllHandsLowered() {}

    override fun onPermissionRequested(permissions: Array<out String>?) {}

    override fun onUserAudioStatusChanged(userId: Long, status: InMeetingServiceListener.AudioStatus?) {}

    override fun onUserNameChanged(userId: Long, name: String?) {}

    override fun onUserNamesChanged(userIds: MutableList<Long>?) {}

    override fun onUserVideoStatusChanged(userId: Long, status: InMeetingServiceListener.VideoStatus?) {}

    override fun onHostVideoOrderUpdated(orderedListUserIds: MutableList<Long>?) {}

    override fun onFollowHostVideoOrderChanged(follow: Boolean) {}

    override fun onSpotlightVideoChanged(userIds: MutableList<Long>?) {}

    override fun onSinkMeetingVideoQualityChanged(videoQuality: VideoQuality?, userId: Long) {}

    override fun onLocalVideoOrderUpdated(orderList: MutableList<Long>?) {}

    override fun onWebinarNeedRegister(registerUrl: String?) {}


    override fun onZoomAuthIdentityExpired() {}

    /**
     * The constructor is private, so only the nested subclasses can extend Token.
     */
    abstract class Token private constructor(
        val algorithm: Algorithm,
        val values: Map<String, Any>,
    ) {

        abstract fun sign(secret: String): String

        class Jwt(
            algorithm: Algorithm,
            values: Map<String, Any>,
        ) : Token(algorithm, values) {

            private val gson = Gson()

            /**
             * Builds the header.payload string, computes its HMAC keyed with the secret's bytes,
             * and appends the base64url signature after a dot.
             */
            override fun sign(secret: String): String =
                with(build()) {
                    "$this.${
                        algorithm.sign(
                            secret.toByteArray(),
                            this.toByteArray()
                        ).jwtEncodeBytes()
                    }"
                }

            /**
             * Each element of the two-item list is serialized by Gson, base64url-encoded and
             * joined with a dot. The first item is an object carrying alg and typ, and the second
             * is a copy of the claim values.
             */
            private fun build(): String =
                listOf(object {
                    val alg = algorithm.short
                    val typ = "JWT"
                }, values.toMap())
                    .joinToString(".") {
                        gson.toJson(it).toByteArray().jwtEncodeBytes()
                    }

            /**
             * The flags request URL-safe output with no padding and no line breaks, and trimEnd
             * strips any '=' that is still left.
             */
            private fun ByteArray.jwtEncodeBytes(): String =
                Base64.encode(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    .toString(Charsets.UTF_8).trimEnd('=')
        }

        abstract class Algorithm private constructor(
            val short: String,
            val name: String,
        ) {

            /**
             * A new Mac is created on each call, and the key spec uses the same JCA algorithm name
             * as the Mac.
             */
            fun sign(key: ByteArray, message: ByteArray): ByteArray =
                Mac.getInstance(name)
                    .apply { init(SecretKeySpec(key, name)) }.doFinal(message)

            /**
             * Pairs the JWT header name HS256 with the JCA name HmacSHA256 that Mac.getInstance
             * uses.
             */
            class Hs256 : Algorithm(
                short = "HS256",
                name = "HmacSHA256",
            )
        }
    }
}
