package com.elberex.attestation.data.db.test_statistic

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The user's state in a test: the attempt (0 before the first), the score and whether it is being checked. */
@DatabaseTable(tableName = "test_statistics")
class TestStatistic {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var currentTurn: Int = 0

    @DatabaseField
    var userScores: Int = 0

    @DatabaseField
    var isChecking: Boolean = false
}
