package com.elberex.core.view.results_widget

import com.elberex.core.data.ProfileWidgetTypes
import com.google.gson.annotations.JsonAdapter

/** A payload of a profile widget. */
interface WidgetData

/**
 * A widget of the profile screen; the server's payload is read by its [type] (see [WidgetDeserializer]).
 */
@JsonAdapter(WidgetDeserializer::class)
open class Widget(
    val id: Int,
    val title: String = "",
    val order: Int = 0,
    val type: String = "",
    val moduleId: Int = 0,
    var data: WidgetData? = null
) {
    /** The favourites tab with the number of favourites. */
    var count: Int = 0
        private set

    constructor(favoritesCount: Int) : this(ProfileWidgetTypes.TYPE_FAVORITES, type = "favorites") {
        count = favoritesCount
    }
}

/** Shown when the widgets are built from local data; [reason] tells why. */
class OfflineWidget(val reason: Int) : Widget(ProfileWidgetTypes.TYPE_OFFLINE, type = "offline")

open class WidgetList<T> : ArrayList<T>(), WidgetData

class WidgetListComponentData(items: List<com.elberex.core.data.ComponentData>) :
    WidgetList<com.elberex.core.data.ComponentData>() {
    init {
        addAll(items)
    }
}
