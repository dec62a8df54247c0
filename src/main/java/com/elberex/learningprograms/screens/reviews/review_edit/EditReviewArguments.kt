/*
 * Carries what the review edit screen needs: the starting rating, entity and module ids, the
 * review count, and flags that shape feedback display and navigation.
 */
package com.elberex.learningprograms.screens.reviews.review_edit

import com.elberex.screens.ScreenArguments

class EditReviewArguments(
    val rating: Float,
    val entityId: Int,
    val moduleId: Int,
    val reviewCount: Int,
    val isFinishedEntity: Boolean,
    val isFeedbackAvailable: Boolean,
    val isFeedbackCommentAvailable: Boolean,
    val isAnotherUserFeedbackAvailable: Boolean,
    val isNewReview: Boolean
) : ScreenArguments
