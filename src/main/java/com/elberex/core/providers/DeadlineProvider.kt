/*
 * Derives a deadline status from Unix-second timestamps and turns it into display data: a badge
 * component, a styled text component, a StatusMaterial value or a plain string. getComponent first
 * classifies the deadline with getStatus, then branches to the badge builder or the text builder.
 * The text builder hands millisecond values to a DeadlineDictionary, which by default is the
 * private object at the end of the class. getDeadlineStatus and getDeadlineDateText form a
 * parallel, seconds-based path. The status methods read the system clock on every call.
 */
package com.elberex.core.providers

import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.app.BaseApp
import com.elberex.core.data.StatusBadgeWithTextComponent
import com.elberex.core.data.StatusStringWithTextComponent
import com.elberex.core.data.StatusWithTextComponent
import com.elberex.core.services.time.ElberexTimeHandler

class DeadlineProvider {
    /**
     * These are the status codes produced by getStatus and read by the component builders, plus
     * the two type values getComponent checks. Any type other than TYPE_BADGE is treated as text.
     */
    companion object {
        const val NEED_PASS = "need_pass"
        const val NEED_PASS_WITH_ATTENTION = "need_pass_with_attention"
        const val NOT_PASSED_BY_DEADLINE = "not_passed_in_deadline"
        const val PASSED_BY_DEADLINE = "passed_by_deadline"

        const val TYPE_BADGE = "badge"
        const val TYPE_TEXT = "text"
    }

    /**
     * Helpers are looked up once, when the provider is constructed, so BaseApp's application and
     * its assembly must be available at that point.
     */
    private val additionalIconProvider : AdditionalIconProvider = BaseApp.getApplication()
            .getAssembly().getInstance(AdditionalIconProvider::class.java)
    private val stringProvider : StringProvider = BaseApp.getApplication()
            .getAssembly().getInstance(StringProvider::class.java)
    private val timeHandler : ElberexTimeHandler = BaseApp.getApplication()
            .getAssembly().getInstance(ElberexTimeHandler::class.java)
    private val colorProvider : ColorProvider = BaseApp.getApplication()
            .getAssembly().getInstance(ColorProvider::class.java)
    private val listRemainingTimeProvider : RemainingTimeProviderImpl = BaseApp.getApplication()
        .getAssembly().getInstance(RemainingTimeProviderImpl::class.java)
    /**
     * provide status for deadline material successfully passed or not.
     * @param deadline deadline time by second.
     * @param deadlineNotice time by second when material will be required to be done soon.
     * @param endTime time by second when material was passed, 0 if it was not.
     */
    fun getStatus(deadline : Long, deadlineNotice : Long, endTime : Long) : String {
        // Inputs are in seconds and are scaled to milliseconds to compare with the clock. An
        // endTime of 0 means not passed, so it can never count as passed by the deadline.
        val currentTime = System.currentTimeMillis()
        val deadlineMs = deadline * 1000L
        val endTimeMs = endTime * 1000L

        // Branch order matters: passing on or before the deadline wins even when the deadline is
        // already past. Example with deadline 1000, notice 100 and endTime 0: at clock 950 000 ms,
        // 1 000 000 − 100 000 = 900 000 ≤ 950 000, giving NEED_PASS_WITH_ATTENTION; at 850 000 ms
        // the result is NEED_PASS; at 1 001 000 ms it is NOT_PASSED_BY_DEADLINE.
        return when {
            (endTimeMs != 0L && endTimeMs <= deadlineMs) -> PASSED_BY_DEADLINE
            (deadlineMs < currentTime && (endTimeMs == 0L || endTimeMs > deadlineMs)) -> NOT_PASSED_BY_DEADLINE
            (deadlineMs > currentTime && (deadlineMs - deadlineNotice * 1000L) <= currentTime) -> NEED_PASS_WITH_ATTENTION
            else -> NEED_PASS
        }
    }

    fun getComponent(deadline: Long,
                     deadlineNotice: Long,
                     endTime: Long,
                     type: String = TYPE_TEXT,
                     dictionary: DeadlineDictionary = defaultDictionary,
                     colorSelector: ColorSelector? = null) : StatusWithTextComponent {
        val status = getStatus(deadline, deadlineNotice, endTime)

        // The badge path uses only the deadline and the computed status. The dictionary and
        // colorSelector affect only the text path.
        return if (type == TYPE_BADGE) {
            getComponentsForBadge(deadline, status)
        } else {
            getComponentDataForText(deadline, deadlineNotice, endTime, status, dictionary, colorSelector)
        }
    }

    fun getComponentsForBadge(deadline: Long, statusDeadline: String) : StatusWithTextComponent {
        val timeHandle = BaseApp.getApplication().getAssembly().getInstance(ElberexTimeHandler::class.java)
        val value =  (deadline * 1000)
        val resultCountDay = timeHandle.getAbsoluteCountDays(value)
        val endTime = BaseApp.getApplication().getAssembly().getInstance(ElberexTimeHandler::class.java).getDayAndMonth(deadline)
        // NEED_PASS and any unrecognized status map to ASSIGNED.
        val color = when (statusDeadline) {
            PASSED_BY_DEADLINE -> StatusMaterial.SUCCESS
            NOT_PASSED_BY_DEADLINE -> StatusMaterial.FAILURE
            NEED_PASS_WITH_ATTENTION -> StatusMaterial.WARNING
            else -> StatusMaterial.ASSIGNED
        }
        // A remaining-time string replaces the day-and-month date only when the day count falls in
        // 0..7 and the deadline, in milliseconds, is still ahead of the clock. A past deadline
        // keeps the date.
        val newEndTime = if (resultCountDay in 0..7 && value - System.currentTimeMillis() > 0) listRemainingTimeProvider.getTime(deadline) else endTime
        val clockIcon = additionalIconProvider.getClockIcon()
        return StatusBadgeWithTextComponent(color,statusDeadline,newEndTime, clockIcon)
    }

    fun getComponentDataForText(deadlineTime: Long, deadlineNotice: Long, endTime: Long, statusDeadline: String, dictionary: DeadlineDictionary, colorSelector: ColorSelector?) : StatusWithTextComponent {
        val deadlineTimeMs = deadlineTime * 1000L
        val deadlineNoticeMs = deadlineNotice * 1000L
        val endTimeMs = endTime * 1000L

        // Each dictionary method receives millisecond values. NEED_PASS and any unknown status
        // fall through to getPassByDeadline.
        val deadlineStatus = when (statusDeadline) {
            NEED_PASS_WITH_ATTENTION -> dictionary.getPassNoticeByDeadline(deadlineTimeMs, deadlineNoticeMs, endTimeMs)
            NOT_PASSED_BY_DEADLINE -> dictionary.getNotPassedDeadline(deadlineTimeMs, deadlineNoticeMs, endTimeMs)
            PASSED_BY_DEADLINE -> dictionary.getPassedDeadline(deadlineTimeMs, deadlineNoticeMs, endTimeMs)
            else -> dictionary.getPassByDeadline(deadlineTimeMs, deadlineNoticeMs, endTimeMs)
        }
        // The color comes from colorSelector for this status and is null when no selector is
        // given. Any styling inside the text comes from the dictionary.
        return StatusStringWithTextComponent(
                statusDeadline = statusDeadline,
                text = deadlineStatus,
                color = colorSelector?.getColor(statusDeadline)
        )
    }

    fun getDeadlineDate(deadline: Long): String =
        BaseApp.getApplication().getAssembly().getInstance(ElberexTimeHandler::class.java).getDayAndMonth(deadline)

    /**
     * This is the same classification as getStatus, but computed in seconds and returning
     * StatusMaterial. Example: deadline 1000, notice 100 and passedTime 0 at clock 950 gives
     * WARNING, because 900 ≤ 950.
     */
    fun getDeadlineStatus(deadline: Long, deadlineNotice: Long, passedTime: Long): StatusMaterial {
        val currentTime = System.currentTimeMillis() / 1000

        return when {
            passedTime != 0L && passedTime <= deadline -> StatusMaterial.SUCCESS
            currentTime > deadline -> StatusMaterial.FAILURE
            currentTime < deadline && (deadline - deadlineNotice) <= currentTime -> StatusMaterial.WARNING
            else -> StatusMaterial.ASSIGNED
        }
    }

    fun getDeadlineDateText(deadline: Long, deadlineNotice: Long, passedTime: Long): String =
        with(System.currentTimeMillis() / 1000) {
            when (getDeadlineStatus(deadline, deadlineNotice, passedTime)) {
                StatusMaterial.SUCCESS -> {
                    stringProvider.passedDeadlineLowerCase
                }
                StatusMaterial.FAILURE -> {
                    stringProvider.notPassedDeadlineLowerCase
                }
                StatusMaterial.WARNING -> {
                    stringProvider.getCountDays(timeHandler.countDays(deadline - this))
                }
                else -> stringProvider.getUntil(timeHandler.getRelativeDateWithDay(deadline))
            }
        }

    /**
     * This default is built at construction and receives deadline values in milliseconds. It
     * divides by 1000 wherever a helper expects seconds.
     */
    private val defaultDictionary: DeadlineDictionary =
        object : DeadlineDictionary {
            override fun getPassByDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString {
                // When the deadline is at most one week away, the remaining-time text is shown; a
                // deadline that has already passed also meets this test, because the difference is
                // then negative. Otherwise the text is a pass-by phrase built from the day and
                // month.
                return SpannableString(
                        if (deadlineTime - System.currentTimeMillis() <= DateUtils.WEEK_IN_MILLIS) listRemainingTimeProvider.getTime(deadlineTime/1000L)
                        else stringProvider.getPassByDeadline(timeHandler.getDayAndMonth(deadlineTime / 1000))
                )
            }

            override fun getPassedDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString {
                return SpannableString(stringProvider.passedDeadline)
            }

            override fun getNotPassedDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString {
                val text = stringProvider.notPassedDeadline
                val color = SpannableString(text)
                // The wrong color spans the whole text, from 0 to its length.
                color.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(BaseApp.getApplication(), colorProvider.getWrongColor())), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return color
            }

            override fun getPassNoticeByDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString {
                // The text is chosen by the same one-week rule as getPassByDeadline, but here the
                // whole string is colored with the not-started color.
                val text = if (deadlineTime - System.currentTimeMillis() <= DateUtils.WEEK_IN_MILLIS) listRemainingTimeProvider.getTime(deadlineTime/1000L) else stringProvider.getPassByDeadline(timeHandler.getDayAndMonth(deadlineTime / 1000))
                val color = SpannableString(text)
                color.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(BaseApp.getApplication(), colorProvider.getNotStartedColor())), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return color
            }
        }
}
