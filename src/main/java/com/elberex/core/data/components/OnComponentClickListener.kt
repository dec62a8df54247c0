/*
 * Receives a tapped item's components, with an optional action string.
 */
package com.elberex.core.data.components

import com.elberex.core.data.ComponentData

interface OnComponentClickListener {
    fun onComponentClick(data: ComponentData, action: String? = null)
}
