package com.elberex.core.screens.profile

import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.view.results_widget.FavoriteWidgetDto

/** A stored favourite as an item of the favourites widget. */
class FavoriteBeanToWidgetDtoMapper {
    fun map(bean: FavoriteOfflineBean): FavoriteWidgetDto = FavoriteWidgetDto(bean.id.entityType, bean.id.entityId, bean.name, bean.imageUrl)
}
