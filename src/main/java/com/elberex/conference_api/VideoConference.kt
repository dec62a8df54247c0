package com.elberex.conference_api

/**
 * A video meeting service: given the meeting's settings, it starts or joins the meeting.
 */
interface VideoConference {
    fun getName(): String

    fun startMeeting()

    fun joinMeeting()

    fun setConferenceParams(settings: HashMap<String?, String?>)

    fun isConferenceRunning(): Boolean

    fun stopWork()
}
