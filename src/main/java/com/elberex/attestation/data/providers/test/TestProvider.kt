/*
 * Gives DAO access to tests and test levels in the attestation database, with one query each.
 */
package com.elberex.attestation.data.providers.test

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject

class TestProvider @Inject constructor(provider: AttestationDaoProvider) : DaoExtender<Int, Test>(provider, Test::class.java) {
    /**
     * Returns the tests whose level_id equals levelId; an unknown level gives an empty list.
     */
    fun getListByLevelId(levelId: Int): List<Test> = dao.queryForEq(Test.LEVEL_ID, levelId)
}

class TestLevelProvider @Inject constructor(provider: AttestationDaoProvider) :
    DaoExtender<Int, TestLevel>(provider, TestLevel::class.java) {
    /**
     * Returns all levels sorted by level_order in ascending order.
     */
    fun getListOrdered(): List<TestLevel> = dao.queryBuilder().orderBy(TestLevel.ORDER, true).query()
}
