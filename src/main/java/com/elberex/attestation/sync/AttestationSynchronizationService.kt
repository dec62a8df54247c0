/*
 * Refreshes the attestation database from the server in one sync. It fetches the levels, tests,
 * interviews and both statistics in one request, then clears and refills each table in turn
 * through its provider. Callers get progress through the UpdateListener given to synchronize.
 */
package com.elberex.attestation.sync

import com.elberex.attestation.data.db.interview.Interview
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.synchronize
import retrofit2.http.GET
import javax.inject.Inject

/** Replaces the stored tests, interviews and the user's statistics with the server's, in the background. */
class AttestationSynchronizationService @Inject constructor(
    private val api: AttestationApi,
    private val levelProvider: TestLevelProvider,
    private val testProvider: TestProvider,
    private val interviewProvider: InterviewProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider
) {
    /**
     * The request runs before any deleteAll, so a failed fetch leaves the stored tables as they
     * were.
     */
    fun sync(listener: UpdateListener) = synchronize(listener) {
        val attestation = api.getAttestation().success
        // Each table is cleared before it is refilled, so rows that the server no longer sends are
        // removed, not kept.
        levelProvider.deleteAll()
        levelProvider.addList(attestation.levels)
        testProvider.deleteAll()
        testProvider.addList(attestation.tests)
        interviewProvider.deleteAll()
        interviewProvider.addList(attestation.interviews)
        testStatisticProvider.deleteAll()
        testStatisticProvider.addList(attestation.testStatistics)
        interviewStatisticProvider.deleteAll()
        interviewStatisticProvider.addList(attestation.interviewStatistics)
    }
}

/**
 * The server's attestation payload. Any list may be null when the server leaves it out.
 */
class AttestationDto(
    val levels: List<TestLevel>?,
    val tests: List<Test>?,
    val interviews: List<Interview>?,
    val testStatistics: List<TestStatistic>?,
    val interviewStatistics: List<InterviewStatistic>?
)

interface AttestationApi {
    /**
     * The path is relative to the Retrofit base URL bound in ElberexApp.
     */
    @GET("attestation")
    suspend fun getAttestation(): BaseElberexBean<AttestationDto, Any>
}
