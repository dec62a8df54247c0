package com.elberex.core.features.is_new.data.db

import com.elberex.core.data.beans.EntityKey
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A local event on an entity (one row per entity), kept until the server has it. */
@DatabaseTable(tableName = "process_events")
class ProcessEventTable {

    enum class Type { View }

    @DatabaseField(id = true, columnName = "entity_id", persisterClass = EntityKeyPersister::class)
    lateinit var entityId: EntityKey

    @DatabaseField(columnName = "module_id")
    var moduleId: Int = 0

    @DatabaseField(columnName = "type", canBeNull = false)
    var type: Type = Type.View
}
