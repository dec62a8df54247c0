/*
 * An OrmLite persister for ProcessEventTable's key column that turns an EntityKey into text and
 * back.
 */
package com.elberex.core.features.is_new.data.db

import com.elberex.core.data.beans.EntityKey
import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.StringType

/** Stores an [EntityKey] in one text column as "type:id". */
class EntityKeyPersister : StringType(SqlType.STRING, arrayOf(EntityKey::class.java)) {

    override fun javaToSqlArg(fieldType: FieldType?, javaObject: Any): Any =
        (javaObject as EntityKey).let { "${it.entityType}:${it.entityId}" }

    override fun sqlArgToJava(fieldType: FieldType?, sqlArg: Any, columnPos: Int): Any =
        (sqlArg as String).let { EntityKey(it.substringBeforeLast(':'), it.substringAfterLast(':').toInt()) }

    companion object {
        private val singleton = EntityKeyPersister()

        @JvmStatic
        fun getSingleton() = singleton
    }
}
