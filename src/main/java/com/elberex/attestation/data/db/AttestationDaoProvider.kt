/*
 * Provides the singleton attestation database, with the version from DatabaseVersions.Attestation.
 * It has five tables, one for each listed entity: levels, tests, interviews, and the test and
 * interview statistics.
 */
package com.elberex.attestation.data.db

import android.content.Context
import com.elberex.attestation.data.db.interview.Interview
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The "attestation" database: tests by level, interviews and the user's statistics of both. */
@Singleton
class AttestationDaoProvider @Inject constructor(context: Context) :
    BaseDaoProvider(context, "attestation", null, DatabaseVersions.Attestation) {
    override fun getTables() = arrayOf(
        TestLevel::class.java, Test::class.java, Interview::class.java,
        TestStatistic::class.java, InterviewStatistic::class.java
    )
}
