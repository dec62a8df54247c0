/*
 * Gives the clock icon as a drawable resource id.
 */
package com.elberex.core.providers

import com.elberex.core.R

class AdditionalIconProvider {
    fun getClockIcon(): Int = R.drawable.ic_clock
}
