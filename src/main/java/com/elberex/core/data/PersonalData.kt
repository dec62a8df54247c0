package com.elberex.core.data

import com.elberex.core.view.results_widget.WidgetData
import java.io.Serializable

/** The state of the user's personal data form: available (1) and its status ("filling", "check", "reject"...). */
class PersonalData(val isAvailable: Int, val status: String?) : WidgetData, Serializable
