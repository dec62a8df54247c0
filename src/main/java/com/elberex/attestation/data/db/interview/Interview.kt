/*
 * ORMLite entity of the interviews table, holding only the id.
 */
package com.elberex.attestation.data.db.interview

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "interviews")
class Interview {
    @DatabaseField(id = true)
    var id: Int = 0
}
