/*
 * Describes one event sent to the server: an event type plus the id and kind of entity it
 * concerns, with string constants for the known values.
 */
package com.elberex.core.features.is_new.data.network

class EventPostDto(
    val type: String,
    val entityId: Int,
    val entityType: String
) {
    companion object {
        const val TypeView = "MaterialView"
        const val EntityTypeLearningTrack = "learning_track"
        const val EntityTypeLearningProgram = "learning_program"
        const val EntityTypeTest = "test"
        const val EntityTypeTask = "task"
        const val EntityTypeInterview = "interview"
        const val EntityTypeDiscover = "discover"
    }
}
