/*
 * Maps a learning item's statistic from either of two server shapes onto one row keyed by
 * LearningItemId. Both secondary constructors set id first and then call set. set turns each
 * missing value into 0 or false and the server's status string into StatusMaterial. ORMLite uses
 * the no-arg constructor when it reads rows.
 */
package com.elberex.learningprograms.data.db.tables

import com.elberex.commonresources.data.StatusMaterial
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.learningprograms.data.api.response.ItemStatisticDto
import com.elberex.learningprograms.services.ProgramStatisticDto
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The user's statistic of a learning item, by the item's LearningItemId; times in epoch seconds, percent 0..100. */
@DatabaseTable(tableName = "learning_item_statistics")
class LearningItemStatisticTable() {

    @DatabaseField(id = true)
    var id: String = ""

    @DatabaseField(columnName = "module_id")
    var moduleId: Int = 0

    @DatabaseField
    var updatedAt: Int = 0

    @DatabaseField
    var endTime: Int = 0

    @DatabaseField
    var startTime: Int = 0

    @DatabaseField
    var isNew: Boolean = false

    @DatabaseField
    var isChecked: Boolean = false

    @DatabaseField
    var userHasFeedback: Boolean = false

    @DatabaseField(dataType = DataType.ENUM_STRING)
    var status: StatusMaterial = StatusMaterial.ASSIGNED

    @DatabaseField
    var points: Int = 0

    @DatabaseField
    var percent: Int = 0

    constructor(moduleId: Int, dto: ProgramStatisticDto) : this() {
        // This literal must equal ContentType.LearningProgram for the key to match the one
        // LearningItemTable builds for the same program.
        id = LearningItemId.get("learning_programs", dto.id)
        set(moduleId, dto.updatedAt, dto.endTime, dto.startTime, dto.isNew, dto.isChecked, dto.hasUserFeedback, dto.status, dto.points, dto.percent)
    }

    constructor(moduleId: Int, dto: ItemStatisticDto) : this() {
        // Here the server already sends the LearningItemId string, so it is stored as is.
        id = dto.id
        set(moduleId, dto.updatedAt, dto.endTime, dto.startTime, dto.isNew, dto.isChecked, dto.userHasFeedback, dto.status, dto.points, dto.percent)
    }

    private fun set(
        moduleId: Int, updatedAt: Int?, endTime: Int?, startTime: Int?, isNew: Boolean?, isChecked: Boolean?,
        userHasFeedback: Boolean?, status: String?, points: Int?, percent: Int?
    ) {
        this.moduleId = moduleId
        this.updatedAt = updatedAt ?: 0
        this.endTime = endTime ?: 0
        this.startTime = startTime ?: 0
        this.isNew = isNew ?: false
        this.isChecked = isChecked ?: false
        this.userHasFeedback = userHasFeedback ?: false
        // Only these four strings are recognised; any other status or null falls back to ASSIGNED,
        // e.g. "passed" gives ASSIGNED.
        this.status = when (status) {
            "completed" -> StatusMaterial.SUCCESS
            "in_progress" -> StatusMaterial.IN_PROGRESS
            "fail" -> StatusMaterial.FAILURE
            "checking" -> StatusMaterial.ON_CHECKING
            else -> StatusMaterial.ASSIGNED
        }
        this.points = points ?: 0
        this.percent = percent ?: 0
    }
}
