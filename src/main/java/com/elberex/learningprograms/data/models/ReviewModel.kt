package com.elberex.learningprograms.data.models

/** A user's mark and comment on an entity; times in epoch seconds. */
class ReviewModel(
    val id: Int,
    val entityId: Int,
    val userId: Int,
    val isOwn: Boolean,
    val userName: String,
    val mark: Float,
    val status: String,
    val comment: String,
    val image: String?,
    val createdAt: Int,
    val updatedAt: Int,
    val isAnotherUserFeedbackAvailable: Boolean,
    val isEditable: Boolean
)
