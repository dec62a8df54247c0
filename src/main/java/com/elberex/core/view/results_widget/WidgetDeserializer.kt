/*
 * Turns one server widget object into a Widget. It reads id, title, order, type and moduleId,
 * putting a default in place of each missing or null field. It then picks a payload class from
 * type and lets Gson's context read "data" as that class. An unknown type, or a missing or null
 * "data", leaves data null.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.PersonalData
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** Reads a server widget: its payload "data" as the class its "type" names; other types keep no payload. */
class WidgetDeserializer : JsonDeserializer<Widget> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Widget {
        val jsonObject = json.asJsonObject
        // A missing or JSON-null number becomes 0, e.g. {"id": null} gives id 0.
        fun int(name: String) = jsonObject.get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
        val type = jsonObject.get("type")?.asString ?: ""
        val dataType: Type? = when (type) {
            "favorites" -> FavoritesData::class.java
            "kpi" -> KpiInformation::class.java
            "rating" -> RatingData::class.java
            "results" -> object : TypeToken<WidgetList<ResultData>>() {}.type
            "badge" -> RewardData::class.java
            "personal_data" -> PersonalData::class.java
            "month_focus" -> MonthFocusData::class.java
            "learning_programs" -> LearningProgramData::class.java
            "deadline_content" -> DeadlineContentData::class.java
            else -> null
        }
        // Testing dataType == null here keeps context.deserialize from being called with a null
        // type for unknown widgets.
        val data = jsonObject.get("data")?.takeUnless { it.isJsonNull || dataType == null }
            ?.let { context.deserialize<WidgetData>(it, dataType) }
        // The title falls back to "" the same way, and count keeps its default 0 because this
        // constructor does not set it.
        return Widget(int("id"), jsonObject.get("title")?.takeUnless { it.isJsonNull }?.asString ?: "", int("order"), type, int("moduleId"), data)
    }
}
