package com.elberex.core.services.favorites.database

import com.elberex.core.data.beans.EntityKey
import com.elberex.core.features.is_new.data.db.EntityKeyPersister
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The user's favourite mark on an entity. */
@DatabaseTable(tableName = "favorites")
class FavoriteOfflineBean {

    @DatabaseField(id = true, columnName = "id", persisterClass = EntityKeyPersister::class)
    lateinit var id: EntityKey

    @DatabaseField(columnName = "favorite")
    var favorite: Boolean = false
}
