/*
 * Wraps the DAO for ProcessEventTable rows in the common database, keyed by EntityKey, with the
 * DAO's object cache turned off. It adds a lookup by type and key list, plus an upsert that
 * reports success.
 */
package com.elberex.core.features.is_new.data

import com.elberex.core.data.beans.EntityKey
import com.elberex.core.data.db.CoreDaoProvider
import com.elberex.core.features.is_new.data.db.ProcessEventTable
import com.elberex.objectstore.DaoExtender

class PorcessEventsProvider(dao: CoreDaoProvider) : DaoExtender<EntityKey, ProcessEventTable>(
	dao, ProcessEventTable::class.java
) {

	init {
		this.dao.setObjectCache(false)
	}

	/**
	 * Returns the rows whose type equals the given type and whose entity_id is one of the given
	 * keys.
	 */
	fun getListByType(type: ProcessEventTable.Type, ids: List<EntityKey>): List<ProcessEventTable> {
		return dao.queryBuilder()
			.where()
			.eq("type", type)
			.and()
			.`in`("entity_id", ids)
			.query()
	}

	fun create(entity: ProcessEventTable): Boolean {
		val status = dao.createOrUpdate(entity)
		// A key that already exists counts as success too, so calling this twice for the same
		// entity returns true both times.
		return status.isCreated || status.isUpdated
	}
}
