/*
 * Gives DAO access to the test_statistics table of the attestation database, adding nothing to
 * DaoExtender.
 */
package com.elberex.attestation.data.providers.test_statistic

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject

class TestStatisticProvider @Inject constructor(provider: AttestationDaoProvider) :
    DaoExtender<Int, TestStatistic>(provider, TestStatistic::class.java)
