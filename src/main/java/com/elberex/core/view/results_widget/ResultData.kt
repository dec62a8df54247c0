package com.elberex.core.view.results_widget

/** One row of the results widget: the amounts of a module's materials. */
class ResultData(val type: String, val moduleId: Int, val title: String, val amount: Amount) {
    var showTotalCount: Boolean = false
}

class Amount(val success: Int, val failure: Int, val pending: Int) {
    val total: Int
        get() = success + failure + pending
}

class RatingData(val place: Int, val points: Int) : WidgetData
