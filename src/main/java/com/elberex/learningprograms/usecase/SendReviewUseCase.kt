/*
 * Sends one mark and comment for an entity to the learning-programs API and turns an error
 * response into a thrown exception.
 */
package com.elberex.learningprograms.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.core.services.CodeException
import com.elberex.learningprograms.services.LearningProgramsApiService

class SendReviewUseCase(
    private val learningProgramsApiService: LearningProgramsApiService
) : UseCase<SendReviewUseCase.Arguments, SendReviewUseCase.Result>() {

    override suspend fun execute(args: Arguments): Result {
        val response = learningProgramsApiService.sendReview(args.entityId, args.mark, args.comment)
        // An error response becomes a CodeException carrying the server's error code. On success
        // an empty Result is returned.
        if (response.isError) throw CodeException(response.error.code)
        return Result()
    }

    class Arguments(val entityId: Int, val mark: Int, val comment: String)

    class Result
}
