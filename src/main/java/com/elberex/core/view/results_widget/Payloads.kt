/*
 * Holds the payload classes of the profile widgets, read from server JSON by Gson and kept in
 * Widget.data through the WidgetData marker. WidgetDeserializer picks FavoritesData,
 * MonthFocusData, LearningProgramData, DeadlineContentData or RewardData by the widget's type
 * string. The *Dto and item classes are only the elements inside those payloads. Flags such as
 * isNew, isRequired or isAwarded are Int, not Boolean, so callers compare numbers.
 */
package com.elberex.core.view.results_widget

import com.elberex.commonresources.data.api.Image
import com.elberex.core.data.ComponentData

/** A learning item as the profile's learning widgets show it. */
class LearningProgramItem(
    val id: Int,
    val contentType: String,
    val moduleId: Int,
    val moduleTitle: String?,
    val name: String,
    val order: Int,
    val isNew: Int,
    val image: Image,
    val preview: Image,
    val countComments: Int,
    val points: Int,
    val progress: Int,
    val status: String,
    val isRequired: Int,
    val inRating: Int,
    val isChecked: Int,
    val maxPoints: Int,
    val deadline: Int?,
    val deadlineWarning: Long?,
    val endTime: Int,
    val offlineAvailable: Boolean
)

/**
 * The payload WidgetDeserializer reads for the "learning_programs" type.
 */
class LearningProgramData(val learningItems: List<LearningProgramItem>) : WidgetData

class FavoriteWidgetDto(val type: String, val id: Int, val name: String, val image: String?)

class FavoritesData(val favorites: List<FavoriteWidgetDto>) : WidgetData

class MonthFocusDto(val id: Int, val type: String, val name: String, val image: String?)

/**
 * Is itself the list (WidgetList extends ArrayList), so its "data" is read as a JSON array, not as
 * an object.
 */
class MonthFocusData : WidgetList<MonthFocusDto>()

/** [deadline] and [deadlineWarning] (from when it is near) in epoch seconds. */
class DeadlineDto(val id: Int, val type: String, val name: String, val deadline: Long, val deadlineWarning: Long)

/**
 * The list may be null, which callers must handle apart from an empty list.
 */
class DeadlineContentData(val deadlineContent: List<DeadlineDto>?) : WidgetData

class RewardDto(
    val assignmentId: Int?,
    val categoryId: Int,
    val name: String,
    val icon: String,
    val scores: Int,
    val comment: String?,
    val isNew: Int,
    val isAwarded: Int
)

class RewardCategory(val id: Int, val name: String?)

/**
 * categories may be null while badges is not, so callers must handle the two lists differently.
 */
class RewardData(val badges: List<RewardDto>, val categories: List<RewardCategory>?) : WidgetData

/** The badges widget built: category rows and badge rows. */
class RewardDataComponent(val categories: List<ComponentData>, val badges: List<ComponentData>) : WidgetData

class Test(
    val id: Int,
    val name: String,
    val order: Int,
    val isChecking: Int,
    val isChecked: Int,
    val isNew: Int,
    val isPassed: Int
)

/**
 * WidgetDeserializer maps no type to TestData.
 */
class TestData(val tests: Array<Test>) : WidgetData

/** A like of a profile entity, sent to the server. */
class LikeDto(val type: String, val id: Int)
