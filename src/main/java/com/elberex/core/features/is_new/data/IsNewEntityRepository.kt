/*
 * Records locally which entities the user has viewed and later uploads those records in one batch.
 * addIsNew stores a row keyed by entity type and id. getIsNew reports which of the given keys
 * already have a View row. update() converts the stored rows into events, sends them, and clears
 * the table only when the response reports success.
 */
package com.elberex.core.features.is_new.data

import com.elberex.core.data.ContentType
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.features.is_new.data.db.ProcessEventTable
import com.elberex.core.features.is_new.data.network.EventPostDto
import com.elberex.core.features.is_new.data.network.IsNewEntityApi
import com.elberex.core.features.is_new.data.network.ProcessEventsPostDto

class IsNewEntityRepository(
		val db: PorcessEventsProvider,
		val api: IsNewEntityApi

) {

	public suspend fun update() {
		val actualEvents = db.list
				.mapNotNull { dbModel ->

					val contentType = when(dbModel.entityId.entityType){
						ContentType.Interview -> "interview"
						ContentType.Test -> "test"
						ContentType.LearningTrack -> "learning_track"
						ContentType.LearningProgram -> "learning_program"
						ContentType.Task -> "task"
						ContentType.Discover -> "discover"
						else -> null
					}

					return@mapNotNull contentType?.let {
						when (dbModel.type) {
							// View rows become "MaterialView" events that carry the entity id and
							// the mapped type name; moduleId is not sent.
							ProcessEventTable.Type.View -> EventPostDto("MaterialView", dbModel.entityId.entityId, it)
						}
					}
				}

		// When nothing can be sent, no request is made, and every stored row is kept.
		if(actualEvents.isEmpty()){
			return
		}

		val response = api.sendEvents(ProcessEventsPostDto(actualEvents))

		// When success is null, the rows are kept, so the next update() sends them again.
		if (response.success != null) {
			db.deleteAll()
		}
	}

	suspend fun addIsNew(moduleId: Int, entityId: Int, entityType: String): Boolean {
		// Returns true both when a new row is created and when an existing row with the same key
		// is updated.
		return db.create(
			ProcessEventTable().also { event ->
				event.moduleId = moduleId
				event.entityId = EntityKey(entityType, entityId)
			}
		)
	}

	suspend fun getIsNew(ids: List<EntityKey>): List<EntityKey> {
		return db.getListByType(ProcessEventTable.Type.View, ids)
			.map { it.entityId }
	}
}
