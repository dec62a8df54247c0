/*
 * Registers SupportApi and the review use cases in the Assembly. Both use cases take
 * LearningProgramsApiService from the assembly, and registerLearningPrograms binds it. That
 * binding has to exist before either use case is requested.
 */
package com.elberex.learningprograms

import com.elberex.common.features.configuration.configuration_api.data.repository.SupportApi
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.Assembly
import com.elberex.learningprograms.data.repository.TrajectoryRepository
import com.elberex.learningprograms.services.LearningProgramsApiService
import com.elberex.learningprograms.usecase.GetReviewUseCase
import com.elberex.learningprograms.usecase.SendReviewUseCase
import retrofit2.Retrofit

/** The track details' and the review screens' parts in the app's assembly. */
fun registerTrackDetails(assembly: Assembly) {
    assembly.bind(SupportApi::class.java) { assembly.getInstance(Retrofit::class.java).create(SupportApi::class.java) }
    // GetReviewUseCase also needs UserStorage and TrajectoryRepository from the assembly.
    assembly.bind(GetReviewUseCase::class.java) {
        GetReviewUseCase(
            assembly.getInstance(UserStorage::class.java),
            assembly.getInstance(LearningProgramsApiService::class.java),
            assembly.getInstance(TrajectoryRepository::class.java)
        )
    }
    assembly.bind(SendReviewUseCase::class.java) {
        SendReviewUseCase(assembly.getInstance(LearningProgramsApiService::class.java))
    }
}
