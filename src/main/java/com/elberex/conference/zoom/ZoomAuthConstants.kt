/*
 * Keeps Zoom meeting and credential settings in one injected singleton and turns them into SDK
 * parameter objects for starting or joining a meeting. setParams merges a string map into the
 * fields. The two getters later read those fields and return null when a required value is
 * missing.
 */
package com.elberex.conference.zoom

import javax.inject.Inject
import javax.inject.Singleton

import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.StartMeetingParamsWithoutLogin

@Singleton
class ZoomAuthConstants @Inject constructor(){
    var appKey: String? = null
    var appSecret: String? = null
    var meetingId: String? = null
    var password: String? = null
    var userId: String? = null
    var userName: String? = null
    var userToken: String? = null
    var zoomAccessToken: String? = null
    /**
     * Only keys whose value is non-null overwrite a field, so absent keys keep earlier values and
     * repeated calls add up. For example, a map holding only meeting_id changes meetingId and
     * leaves userName as it was.
     */
    fun setParams(settings: HashMap<String?, String?>) {
        settings["app_key"]?.let { appKey = it }
        settings["app_secret"]?.let { appSecret = it }
        settings["meeting_id"]?.let { meetingId = it }
        settings["password"]?.let { password = it }
        settings["user_name"]?.let { userName = it }
        settings["user_id"]?.let { userId = it }
        settings["user_token"]?.let { userToken = it }
        settings["zoom_access_token"]?.let { zoomAccessToken = it }


    }
    fun getStartMeetingParams(): StartMeetingParamsWithoutLogin? {
        // All four of meetingId, userName, userId and zoomAccessToken must be non-empty; if any is
        // null or empty, the result is null.
        return if (!meetingId.isNullOrEmpty() && !userName.isNullOrEmpty() && !userId.isNullOrEmpty() && !zoomAccessToken.isNullOrEmpty()) {
            StartMeetingParamsWithoutLogin().apply {
                meetingNo = this@ZoomAuthConstants.meetingId
                userType = 1
                displayName = this@ZoomAuthConstants.userName
                this.zoomAccessToken = this@ZoomAuthConstants.zoomAccessToken
            }
        } else {
            null
        }
    }
    fun getJoinParams(): JoinMeetingParams? {
        // Joining needs only meetingId and userName to be non-empty.
        return if (!meetingId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
            JoinMeetingParams().apply {
                meetingNo = this@ZoomAuthConstants.meetingId
                displayName = this@ZoomAuthConstants.userName
                // An empty or null password leaves the params' password field untouched.
                if(!this@ZoomAuthConstants.password.isNullOrEmpty()) {
                    this.password = this@ZoomAuthConstants.password
                }
            }
        } else {
            null
        }
    }
}
