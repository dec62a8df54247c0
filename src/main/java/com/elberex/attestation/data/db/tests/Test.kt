/*
 * ORMLite entities for tests and their levels. A test points to its level through the level_id
 * column. The column names are kept as constants so that the queries in TestProvider use the same
 * names.
 */
package com.elberex.attestation.data.db.tests

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "tests")
class Test {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String = ""

    /**
     * Stored as test_order because ORDER is an SQL keyword.
     */
    @DatabaseField(columnName = "test_order")
    var order: Int = 0

    @DatabaseField
    var maxScores: Int = 0

    /** The test's own settings over the common ones; null keeps the common ones. */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var testSettings: TestSettings? = null

    @DatabaseField
    var isChecked: Boolean = false

    @DatabaseField
    var isNew: Boolean = false

    @DatabaseField(columnName = LEVEL_ID)
    var levelId: Int = 0

    companion object {
        /**
         * TestProvider.getListByLevelId queries by this column name.
         */
        const val LEVEL_ID = "level_id"
    }
}

@DatabaseTable(tableName = "test_levels")
class TestLevel {
    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * Named level_order to avoid the SQL keyword; getListOrdered sorts by it.
     */
    @DatabaseField(columnName = ORDER)
    var order: Int = 0

    companion object {
        const val ORDER = "level_order"
    }
}
