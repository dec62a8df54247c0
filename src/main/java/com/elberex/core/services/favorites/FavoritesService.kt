/*
 * Stores FavoriteOfflineBean rows keyed by EntityKey, through DaoExtender, in the database that
 * FavoritesDaoProvider opens. updateFavorite writes or deletes a row on the IO dispatcher
 * according to the bean's favorite flag. getFavorites reads the stored rows and can cut them to a
 * limit. learningTrackFavorite builds the bean for a learning track, ready to pass to
 * updateFavorite.
 */
package com.elberex.core.services.favorites

import android.content.Context
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.favorites.database.FavoritesDaoProvider
import com.elberex.commonresources.data.api.Image
import com.elberex.objectstore.DaoExtender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/** The user's favourites, kept on the device. */
@Singleton
class FavoritesService @Inject constructor(context: Context) :
    DaoExtender<EntityKey, FavoriteOfflineBean>(FavoritesDaoProvider(context), FavoriteOfflineBean::class.java) {

    /** Keeps the entity while it is a favourite and forgets it when it is not. */
    suspend fun updateFavorite(bean: FavoriteOfflineBean) = withContext(Dispatchers.IO) {
        // Unmarking deletes the row by its id rather than storing favorite as false, so this
        // method never writes a row whose flag is false.
        if (bean.favorite) dao.createOrUpdate(bean) else dao.deleteById(bean.id)
        // Makes the block, and so updateFavorite, return Unit instead of the DAO call's result.
        Unit
    }

    /** The marked entities, at most [limit] of them when given. */
    suspend fun getFavorites(limit: Int? = null): List<FavoriteOfflineBean> =
        list.let { if (limit == null) it else it.take(limit) }
}

fun learningTrackFavorite(
    id: Int,
    name: String,
    moduleId: Int,
    moduleName: String,
    image: Image?,
    categoryId: Long,
    categoryName: String,
    deadlineTs: Long,
    deadlineWarning: Long,
    value: Boolean,
) = FavoriteOfflineBean().also {
    // The key's entity type is always "trajectory", and the track id is the entity id.
    it.id = EntityKey("trajectory", id)
    it.name = name
    it.moduleId = moduleId
    it.moduleName = moduleName
    // Only the image's URL is kept; a null image stores a null URL.
    it.imageUrl = image?.url
    it.categoryId = categoryId
    it.categoryName = categoryName
    it.deadlineTs = deadlineTs
    it.deadlineWarning = deadlineWarning
    it.favorite = value
}
