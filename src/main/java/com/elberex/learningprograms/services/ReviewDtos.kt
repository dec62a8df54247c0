package com.elberex.learningprograms.services

import com.elberex.learningprograms.data.api.response.MetaDto

/** A user's review as the server gives it; times in epoch seconds. */
class FeedbackDto(
    val id: Int = 0,
    val userId: Int = 0,
    val userName: String = "",
    val mark: Float = 0f,
    val status: String = "",
    val comment: String = "",
    val image: String? = null,
    val createdAt: Int = 0,
    val updatedAt: Int = 0
)

class CurrentUserReviewDto(val feedback: FeedbackDto)

class FeedbacksDto(val feedbacks: List<FeedbackDto>? = null, val meta: MetaDto? = null)

class ReviewPostDto(val mark: Int, val comment: String)
