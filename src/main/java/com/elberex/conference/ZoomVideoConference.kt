/*
 * Adapts the VideoConference interface to Zoom by passing each call to a ZoomAuthConstants store
 * and a ZoomSDKHelper, both fetched from the application assembly when the object is built.
 * setConferenceParams first saves the settings in the store and then initializes the helper.
 */
package com.elberex.conference

import com.elberex.conference.zoom.ZoomAuthConstants
import com.elberex.conference.zoom.ZoomSDKHelper
import com.elberex.conference_api.VideoConference
import com.elberex.core.app.BaseApp

class ZoomVideoConference : VideoConference {
    private val zoomAuthStorage = BaseApp.getApplication().assembly.getInstance(ZoomAuthConstants::class.java)
    private val zoomSDKHelper = BaseApp.getApplication().assembly.getInstance(ZoomSDKHelper::class.java)

    override fun getName(): String =  "Zoom"

    override fun startMeeting() = zoomSDKHelper.startMeeting()

    override fun joinMeeting() = zoomSDKHelper.joinMeeting()

    override fun setConferenceParams(settings: HashMap<String?, String?>) {
        // Settings are merged into the store before initialize runs, so the store already holds
        // the new values at that point.
        zoomAuthStorage.setParams(settings)
        zoomSDKHelper.initialize()
    }

    override fun isConferenceRunning(): Boolean = zoomSDKHelper.isConferenceRunning()

    override fun stopWork() = zoomSDKHelper.stopWork()
}
