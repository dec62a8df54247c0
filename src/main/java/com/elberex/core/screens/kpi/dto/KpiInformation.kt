package com.elberex.core.screens.kpi.dto

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.view.results_widget.WidgetData

/** The KPI widget's payload with the KPI module's settings. */
class KpiInformation : WidgetData {
    var kpiSettings: KpiSettings? = null
}
