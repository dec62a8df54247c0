/*
 * Holds what the review list screen needs: identifiers and count, plus flags it passes to loading
 * and editing.
 */
package com.elberex.learningprograms.screens.reviews.review_list

import com.elberex.screens.ScreenArguments

class ReviewListArguments(
    val itemId: Int,
    val moduleId: Int,
    val reviewCount: Int,
    val isFinishedEntity: Boolean,
    val isFeedbackAvailable: Boolean,
    val isFeedbackCommentAvailable: Boolean,
    val isAnotherUserFeedbackAvailable: Boolean
) : ScreenArguments
