/*
 * Gives the app its VideoConference.
 */
package com.elberex.conference_api

interface VideoConferenceProvider {
    fun getVideoConference(): VideoConference
}
