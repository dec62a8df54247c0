package com.elberex.core.services.favorites.database

import com.elberex.core.data.beans.EntityKey
import com.elberex.core.features.is_new.data.db.EntityKeyPersister
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The user's favourite mark on an entity, with what the favourites list shows of it. */
@DatabaseTable(tableName = "favorites")
class FavoriteOfflineBean {

    @DatabaseField(id = true, columnName = "entity_id", persisterClass = EntityKeyPersister::class)
    lateinit var id: EntityKey

    @DatabaseField
    var favorite: Boolean = false

    @DatabaseField
    var name: String = ""

    @DatabaseField(columnName = "module_id")
    var moduleId: Int = 0

    @DatabaseField
    var moduleName: String = ""

    @DatabaseField
    var imageUrl: String? = null

    @DatabaseField
    var categoryId: Long = 0

    @DatabaseField
    var categoryName: String = ""

    /** Epoch seconds; 0 without a deadline. */
    @DatabaseField
    var deadlineTs: Long = 0

    @DatabaseField
    var deadlineWarning: Long = 0
}
