/*
 * Analytics events are only logged. Each public method names an event, and send writes it to
 * logcat at info level, followed by any properties.
 */
package com.elberex.learningprograms.services

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** The module's analytics events, written to the app's log under the "Analytics" tag. */
@Singleton
class LearningProgramsAnalyitcService @Inject constructor() {

    fun sendNewRatingNoCommentEvent() = send("new_rating_no_comment")

    fun sendNewRatingWithCommentEvent() = send("new_rating_with_comment")

    fun sendScormOpenEvent() = send("scorm_open")

    fun sendScormStartEvent(materialId: Int?, materialTitle: String, programId: Int?, programTitle: String?) =
        send("scorm_start", "content_id" to materialId, "content_name" to materialTitle, "parent_id" to programId, "parent_name" to programTitle)

    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        // The output is the event name, a space, then key=value pairs joined by ", ", as in
        // "scorm_start content_id=5, content_name=Intro, parent_id=null, parent_name=null". Null
        // values print as "null", and an event with no properties still ends with a space.
        Log.i("Analytics", event + properties.joinToString(prefix = " ") { "${it.first}=${it.second}" })
    }
}
