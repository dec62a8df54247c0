package com.elberex.core.data.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.ComponentData

/** A row of a list of [ComponentData]: [bind] keeps the item and shows it. */
abstract class ComponentHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var actualData: ComponentData

    fun bind(data: ComponentData) {
        actualData = data
        refreshState(data)
    }

    abstract fun refreshState(actualData: ComponentData)
}
