/*
 * Tests how the deadline provider turns a deadline, a notice window and an end time, all in epoch
 * seconds, into several outputs: a status constant, a text that may be tinted, a badge, a material
 * status and a date phrase. Deadlines are set relative to the current time, except for one fixed
 * far date that keeps the calendar text stable. In these cases an end of 0 counts as not finished.
 */
package com.elberex.core

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.data.StatusBadgeWithTextComponent
import com.elberex.core.data.StatusStringWithTextComponent
import com.elberex.core.providers.DeadlineProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeadlineProviderTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()
    private val provider = app.assembly.getInstance(DeadlineProvider::class.java)
    private val now = System.currentTimeMillis() / 1000
    private val day = 24 * 60 * 60L
    /**
     * Five days, which is 432000 seconds. Deadlines closer than this get the attention status.
     */
    private val notice = 5 * day
    private val clock = R.drawable.ic_clock

    private fun text(deadline: Long, notice: Long, end: Long) = provider.getComponent(deadline, notice, end) as StatusStringWithTextComponent

    private fun badge(deadline: Long, end: Long) = provider.getComponent(deadline, notice, end, DeadlineProvider.TYPE_BADGE)

    private fun tint(component: StatusStringWithTextComponent) =
        component.text.getSpans(0, component.text.length, ForegroundColorSpan::class.java).single().foregroundColor

    @Test
    fun pastDeadlineNotPassed() {
        val deadline = now - 2 * day
        assertEquals(DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getStatus(deadline, notice, 0))
        val text = text(deadline, notice, 0)
        assertEquals("Not passed by the deadline", text.text.toString())
        // The whole text carries one color span, and tint reads that single span. Here it is the
        // wrong color.
        assertEquals(ContextCompat.getColor(app, R.color.core_wrong), tint(text))
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.FAILURE, DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getDeadlineDate(deadline), clock),
            badge(deadline, 0))
        assertEquals(StatusMaterial.FAILURE, provider.getDeadlineStatus(deadline, notice, 0))
        // For an overdue item the date phrase is the lowercase status text, not a date.
        assertEquals("not passed by the deadline", provider.getDeadlineDateText(deadline, notice, 0))
    }

    @Test
    fun deadlineWithinNoticeWindow() {
        // Three days plus an hour falls inside the five-day window. The extra hour keeps the count
        // at three whole days while the test runs.
        val deadline = now + 3 * day + 3600
        assertEquals(DeadlineProvider.NEED_PASS_WITH_ATTENTION, provider.getStatus(deadline, notice, 0))
        val text = text(deadline, notice, 0)
        assertEquals("3 days left", text.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.core_not_started), tint(text))
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.WARNING, DeadlineProvider.NEED_PASS_WITH_ATTENTION, "3 days left", clock),
            badge(deadline, 0))
        assertEquals(StatusMaterial.WARNING, provider.getDeadlineStatus(deadline, notice, 0))
        assertEquals("3 days", provider.getDeadlineDateText(deadline, notice, 0))
        // Within a week but before the notice window: remaining time, untinted.
        assertEquals("6 days left", text(now + 6 * day + 3600, 2 * day, 0).text.toString())
    }

    @Test
    fun deadlineFurtherAhead() {
        val deadline = 1898942400L // 5 March 2030, noon UTC
        // The deadline is more than five days ahead, so the plain NEED_PASS status applies.
        assertEquals(DeadlineProvider.NEED_PASS, provider.getStatus(deadline, notice, 0))
        assertEquals("March 5", provider.getDeadlineDate(deadline))
        // The far case carries no color.
        assertNull(text(deadline, notice, 0).color)
        assertEquals("Pass by March 5", text(deadline, notice, 0).text.toString())
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.ASSIGNED, DeadlineProvider.NEED_PASS, "March 5", clock),
            badge(deadline, 0))
        assertEquals(StatusMaterial.ASSIGNED, provider.getDeadlineStatus(deadline, notice, 0))
        // Only this longer phrase adds the weekday to the date.
        assertEquals("until March 5, Tuesday", provider.getDeadlineDateText(deadline, notice, 0))
    }

    @Test
    fun passedOnTimeStaysPassedAfterTheDeadline() {
        val deadline = now - 2 * day
        // The item was finished a minute before the deadline, so it stays passed even though the
        // deadline is now two days gone.
        val end = deadline - 60
        assertEquals(DeadlineProvider.PASSED_BY_DEADLINE, provider.getStatus(deadline, notice, end))
        assertEquals("Passed by the deadline", text(deadline, notice, end).text.toString())
        assertEquals(StatusMaterial.SUCCESS, (badge(deadline, end) as StatusBadgeWithTextComponent).color)
        assertEquals(StatusMaterial.SUCCESS, provider.getDeadlineStatus(deadline, notice, end))
        assertEquals("passed by the deadline", provider.getDeadlineDateText(deadline, notice, end))
        // Passed after the deadline counts as not passed.
        assertEquals(DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getStatus(deadline, notice, deadline + 60))
        // Finishing one minute late turns both the status constant and the material status into
        // failure.
        assertEquals(StatusMaterial.FAILURE, provider.getDeadlineStatus(deadline, notice, deadline + 60))
    }
}
