/*
 * Supplies the VideoConference implementation; each getVideoConference call builds a new
 * ZoomVideoConference.
 */
package com.elberex.conference

import com.elberex.conference_api.VideoConference
import com.elberex.conference_api.VideoConferenceProvider

class VideoConferenceImplementationProvider : VideoConferenceProvider {
    override fun getVideoConference(): VideoConference {
        return ZoomVideoConference()
    }
}
