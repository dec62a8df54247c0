package com.elberex.learningprograms.data

import com.elberex.core.data.ContentType
import com.elberex.core.features.is_new.data.network.EventPostDto

/**
 * The key of a learning item shared by the database, the statistics and the server's filter:
 * "<server entity type>_<id>", e.g. get("trajectory", 5) = "learning_track_5".
 */
object LearningItemId {
    fun get(type: String, id: Int): String {
        val serverType = when (type) {
            ContentType.LearningTrack -> EventPostDto.EntityTypeLearningTrack
            ContentType.LearningProgram -> EventPostDto.EntityTypeLearningProgram
            else -> type
        }
        return "${serverType}_$id"
    }
}
