/*
 * Holds one tab's display name and the callback run with its index when clicked.
 */
package us.zoom.zclips.ui.widgets

data class TabModel(
    val name: String = "",
    val onClick: (index: Int) -> Unit = {},
)
