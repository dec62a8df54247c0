package com.elberex.core.data.beans

/** An entity of a module by its content type and id, e.g. ("trajectory", 42). */
data class EntityKey(val entityType: String, val entityId: Int)
