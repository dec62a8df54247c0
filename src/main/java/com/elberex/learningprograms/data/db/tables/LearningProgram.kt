/*
 * Maps one row of the learning_programs table through ORMLite. The id column is the primary key.
 * The statistic and the material list are each stored as one serialized column, so their nested
 * classes must stay Serializable to be written and read back.
 */
package com.elberex.learningprograms.data.db.tables

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/** A stored learning program with its materials and the user's statistic (times in epoch seconds). */
@DatabaseTable(tableName = "learning_programs")
class LearningProgram {

    /**
     * Every field is nullable with a null default, so a statistic can be built with only the
     * values at hand.
     */
    class Statistic(
        val updatedAt: Long? = null,
        val endTime: Long? = null,
        val startTime: Long? = null,
        val isNew: Boolean? = null,
        val isChecked: Boolean? = null,
        val hasUserFeedback: Boolean? = null,
        val status: String? = null,
        val points: Int? = null,
        val percent: Int? = null
    ) : Serializable

    class Material(val points: Int, val isPassed: Boolean) : Serializable

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField(columnName = "module_id")
    var moduleId: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var statistic: Statistic? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var materials: ArrayList<Material> = arrayListOf()
}
