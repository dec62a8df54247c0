/*
 * Holds one learning item as the rest of the module sees it. Nested classes group its points,
 * progress, status, deadline, review, comments, category and materials. The model and its
 * data-class parts compare by value, so two models built from the same rows are equal.
 */
package com.elberex.learningprograms.data.models

import com.elberex.common_api.data.model.ImageModel
import com.elberex.commonresources.data.StatusMaterial

/** A learning track or program (contentType "trajectory" or "learning_programs") with the user's state. */
data class LearningItemModel(
    val id: Int,
    val moduleId: Int,
    val name: String,
    val contentType: String,
    val order: Int,
    val image: ImageModel?,
    val points: Points?,
    val progress: Progress,
    val status: Status,
    val deadline: Deadline?,
    val isRequired: Boolean,
    val inRating: Boolean,
    val offline: OfflineModel,
    var isFavorite: Boolean,
    val review: Review?,
    val certificatesCount: Int,
    val markCount: Int,
    val mark: Float,
    val description: String,
    val tags: List<String>,
    val comments: Comments?,
    val category: Category,
    val updatedAt: Int,
    val materials: List<Material> = emptyList()
) {
    /**
     * value is what the user has earned and max is the most the item gives; the repository sets
     * value to 0 when no statistic is stored.
     */
    data class Points(val value: Int, val max: Int)

    /** progress 0..1; endTime in epoch seconds, 0 when not finished. */
    data class Progress(val progress: Float, val endTime: Int)

    /**
     * isNew is already false once the item was viewed here, even while the stored statistic still
     * marks it new.
     */
    data class Status(val status: StatusMaterial, val isNew: Boolean, val isChecked: Boolean)

    /** time and warning (from when the deadline is near) in epoch seconds. */
    data class Deadline(val time: Int, val warning: Long, val status: StatusMaterial)

    data class Review(
        val rating: Float,
        val isEnough: Boolean,
        val userHasFeedback: Boolean,
        val isFeedbackAvailable: Boolean,
        val isFeedbackCommentAvailable: Boolean,
        val isAnotherUserFeedbackAvailable: Boolean
    )

    data class Comments(val allowCommenting: Boolean)

    data class Category(val id: Long, val name: String)

    /**
     * The repository fills every text field with an empty string, never null, when the stored
     * material lacks it.
     */
    data class Material(
        val id: Int,
        val title: String,
        val type: String,
        val url: String,
        val data: String,
        val mobileIncompatibility: Boolean,
        val downloadStatus: String
    )
}
