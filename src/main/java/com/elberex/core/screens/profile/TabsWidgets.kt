package com.elberex.core.screens.profile

import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.Widget

/** The profile screen: its widgets, the tabs below the header and the header. */
class TabsWidgets(val widgets: List<Widget>, val tabs: List<Widget>, val profile: ProfileWidgetData)
