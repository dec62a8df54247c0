/*
 * Registers factories in the Assembly for the learning-items API, the "is new" API and the
 * repositories built on them. Every dependency is looked up through assembly.getInstance inside
 * the bind lambdas, not while registering. So Retrofit, Context and LearningItemsProvider have to
 * be available from the assembly when an instance is requested, not when this function runs.
 */
package com.elberex.learningprograms

import android.content.Context
import com.elberex.core.data.db.CoreDaoProvider
import com.elberex.core.di.Assembly
import com.elberex.core.features.is_new.data.IsNewEntityRepository
import com.elberex.core.features.is_new.data.PorcessEventsProvider
import com.elberex.core.features.is_new.data.network.IsNewEntityApi
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.repository.LearningItemCommentsCountRepository
import com.elberex.learningprograms.services.LearningProgramsApiService
import retrofit2.Retrofit

/** The learning-items data and the "is new" events in the app's assembly. */
fun registerLearningPrograms(assembly: Assembly) {
    // This is a lambda, not a value, so Retrofit is fetched only when one of the APIs below is
    // created.
    val retrofit = { assembly.getInstance(Retrofit::class.java) }
    assembly.bind(IsNewEntityApi::class.java) { retrofit().create(IsNewEntityApi::class.java) }
    assembly.bind(LearningItemsApi::class.java) { retrofit().create(LearningItemsApi::class.java) }
    assembly.bind(LearningProgramsApiService::class.java) { retrofit().create(LearningProgramsApiService::class.java) }
    // The repository gets a new CoreDaoProvider built from the assembly's Context, not a shared
    // one.
    assembly.bind(IsNewEntityRepository::class.java) {
        IsNewEntityRepository(
            PorcessEventsProvider(CoreDaoProvider(assembly.getInstance(Context::class.java))),
            assembly.getInstance(IsNewEntityApi::class.java)
        )
    }
    // Takes LearningItemsApi from the binding above and LearningItemsProvider from the assembly.
    assembly.bind(LearningItemCommentsCountRepository::class.java) {
        LearningItemCommentsCountRepository(
            assembly.getInstance(LearningItemsApi::class.java),
            assembly.getInstance(LearningItemsProvider::class.java)
        )
    }
}
