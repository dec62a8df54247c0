package com.elberex.core.providers

import com.elberex.core.services.time.ElberexTimeHandler
import javax.inject.Inject

/**
 * The time left until a deadline, as text.
 */
class RemainingTimeProviderImpl @Inject constructor(private val timeHandler: ElberexTimeHandler) {
    /** @param time the deadline in epoch seconds. */
    fun getTime(time: Long): String = timeHandler.getRelativeRemaningTime(time.toInt())
}
