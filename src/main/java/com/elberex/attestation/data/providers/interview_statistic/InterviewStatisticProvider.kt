/*
 * Gives DAO access to the interview_statistics table of the attestation database, adding nothing
 * to DaoExtender.
 */
package com.elberex.attestation.data.providers.interview_statistic

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject

class InterviewStatisticProvider @Inject constructor(provider: AttestationDaoProvider) :
    DaoExtender<Int, InterviewStatistic>(provider, InterviewStatistic::class.java)
