package com.elberex.core.view.results_widget

import com.elberex.commonresources.data.api.ApiFile

/** The profile header: the user and the rating or results figure. */
class ProfileWidgetData(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val avatar: ApiFile?,
    val lastActive: Long,
    val item: ProfileWidgetDataItem?
)

sealed class ProfileWidgetDataItem

class ProfileRatingWidgetDataItem(val place: Int, val points: Int) : ProfileWidgetDataItem()

/** [percent] of the [total] materials passed. */
class ProfileResultsWidgetDataItem(val percent: Int, val total: Int) : ProfileWidgetDataItem()
