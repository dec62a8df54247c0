/*
 * Fetches the current user's review of one entity from the learning-programs API and wraps it in a
 * ReviewModel, adding the caller's entity id and feedback flag.
 */
package com.elberex.learningprograms.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.core.data.user.UserStorage
import com.elberex.learningprograms.data.models.ReviewModel
import com.elberex.learningprograms.data.repository.TrajectoryRepository
import com.elberex.learningprograms.services.LearningProgramsApiService

class GetReviewUseCase(
    private val userStorage: UserStorage,
    private val learningProgramsApiService: LearningProgramsApiService,
    private val repository: TrajectoryRepository
) : UseCase<GetReviewUseCase.Arguments, GetReviewUseCase.Result>() {
    override suspend fun execute(args: Arguments): Result {
        // The review fields come from the response's success.feedback object, while the entity id
        // is taken from args rather than from the response.
        val data = learningProgramsApiService.getCurrentUserReview(args.entityId).success.feedback
        // The fourth and last ReviewModel arguments are the fixed literals true and false.
        // isAnotherUserFeedbackAvailable is passed through unchanged.
        return Result(
            ReviewModel(
                data.id, args.entityId, data.userId, true,
                data.userName, data.mark, data.status,
                data.comment, data.image, data.createdAt,
                data.updatedAt, args.isAnotherUserFeedbackAvailable, false
            )
        )
    }

    class Arguments(val entityId: Int, val isAnotherUserFeedbackAvailable: Boolean)

    class Result(val data: ReviewModel)
}
