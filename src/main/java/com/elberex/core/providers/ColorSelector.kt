package com.elberex.core.providers

/**
 * The colour for a deadline status string, or null for none.
 */
interface ColorSelector {
    fun getColor(status: String): Int?
}
