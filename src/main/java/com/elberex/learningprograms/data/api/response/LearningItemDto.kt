package com.elberex.learningprograms.data.api.response

import com.elberex.common_api.data.network.ImageDto
import java.io.Serializable

/** A learning track or program as the server lists it; entityType is "learning_track" or "learning_program". */
class LearningItemDto(
    val id: Int = 0,
    val entityType: String? = null,
    val moduleId: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val category: CategoryDto? = null,
    val order: Int? = null,
    val image: ImageDto? = null,
    val isRequired: Boolean? = null,
    val inRating: Boolean? = null,
    val isDirectAvailable: Boolean? = null,
    val isOfflineAvailable: Boolean? = null,
    val updatedAt: Int? = null,
    val deadline: DeadlineDto? = null,
    val maxPoints: Int? = null,
    val countComments: Int? = null,
    val countNewComments: Int? = null,
    val markCount: Int? = null,
    val mark: Float? = null,
    val isFeedbackAvailable: Boolean? = null,
    val isFeedbackCommentAvailable: Boolean? = null,
    val isAnotherUserFeedbackAvailable: Boolean? = null,
    val allowCommenting: Boolean? = null,
    val certificatesCount: Int? = null,
    val tags: List<String>? = null,
    val trackOrder: List<Int>? = null,
    val materials: List<MaterialDto>? = null
) {
    /** time and warning (the date from which the deadline is near) in epoch seconds. */
    class DeadlineDto(val time: Int = 0, val warning: Long = 0)

    /** A material of a program; type is e.g. "scorm", data the path of its downloaded copy. */
    class MaterialDto(
        val id: Int = 0,
        val title: String? = null,
        val type: String? = null,
        val url: String? = null,
        val data: String? = null,
        val mobileIncompatibility: Boolean? = null,
        val downloadStatus: String? = null
    ) : Serializable
}
