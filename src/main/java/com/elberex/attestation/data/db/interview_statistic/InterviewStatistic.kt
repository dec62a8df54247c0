/*
 * ORMLite entity of the interview_statistics table: an id and a completed flag, false by default.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "interview_statistics")
class InterviewStatistic {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var completed: Boolean = false
}
