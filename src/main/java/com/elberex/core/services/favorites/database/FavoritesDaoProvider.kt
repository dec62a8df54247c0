package com.elberex.core.services.favorites.database

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider

/** The "favorites" database. */
class FavoritesDaoProvider(context: Context) :
    BaseDaoProvider(context, "favorites", null, DatabaseVersions.Favorites) {

    override fun getTables() = arrayOf(FavoriteOfflineBean::class.java)
}
