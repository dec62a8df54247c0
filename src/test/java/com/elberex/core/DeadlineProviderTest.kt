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
    private val clock = R.drawable.ic_clock

    private fun text(deadline: Long, notice: Long, end: Long) =
        provider.getComponent(deadline, notice, end) as StatusStringWithTextComponent

    private fun tint(component: StatusStringWithTextComponent) =
        component.text.getSpans(0, component.text.length, ForegroundColorSpan::class.java).single().foregroundColor

    @Test
    fun pastDeadlineNotPassed() {
        val deadline = now - 2 * day
        assertEquals(DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getStatus(deadline, 5 * day, 0))
        val text = text(deadline, 5 * day, 0)
        assertEquals("Not passed by the deadline", text.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.core_wrong), tint(text))
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.FAILURE, DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getDeadlineDate(deadline), clock),
            provider.getComponent(deadline, 5 * day, 0, DeadlineProvider.TYPE_BADGE))
        assertEquals(StatusMaterial.FAILURE, provider.getDeadlineStatus(deadline, 5 * day, 0))
        assertEquals("not passed by the deadline", provider.getDeadlineDateText(deadline, 5 * day, 0))
    }

    @Test
    fun deadlineWithinNoticeWindow() {
        val deadline = now + 3 * day + 3600
        assertEquals(DeadlineProvider.NEED_PASS_WITH_ATTENTION, provider.getStatus(deadline, 5 * day, 0))
        val text = text(deadline, 5 * day, 0)
        assertEquals("3 days left", text.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.core_not_started), tint(text))
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.WARNING, DeadlineProvider.NEED_PASS_WITH_ATTENTION, "3 days left", clock),
            provider.getComponent(deadline, 5 * day, 0, DeadlineProvider.TYPE_BADGE))
        assertEquals(StatusMaterial.WARNING, provider.getDeadlineStatus(deadline, 5 * day, 0))
        assertEquals("3 days", provider.getDeadlineDateText(deadline, 5 * day, 0))
        // Within a week but before the notice window: remaining time, untinted.
        assertEquals("6 days left", text(now + 6 * day + 3600, 2 * day, 0).text.toString())
    }

    @Test
    fun deadlineFurtherAhead() {
        val deadline = 1898942400L // 5 March 2030, noon UTC
        assertEquals(DeadlineProvider.NEED_PASS, provider.getStatus(deadline, 5 * day, 0))
        assertEquals("March 5", provider.getDeadlineDate(deadline))
        assertNull(text(deadline, 5 * day, 0).color)
        assertEquals("Pass by March 5", text(deadline, 5 * day, 0).text.toString())
        assertEquals(StatusBadgeWithTextComponent(StatusMaterial.ASSIGNED, DeadlineProvider.NEED_PASS, "March 5", clock),
            provider.getComponent(deadline, 5 * day, 0, DeadlineProvider.TYPE_BADGE))
        assertEquals(StatusMaterial.ASSIGNED, provider.getDeadlineStatus(deadline, 5 * day, 0))
        assertEquals("until March 5, Tuesday", provider.getDeadlineDateText(deadline, 5 * day, 0))
    }

    @Test
    fun passedOnTimeStaysPassedAfterTheDeadline() {
        val deadline = now - 2 * day
        val end = deadline - 60
        assertEquals(DeadlineProvider.PASSED_BY_DEADLINE, provider.getStatus(deadline, 5 * day, end))
        assertEquals("Passed by the deadline", text(deadline, 5 * day, end).text.toString())
        assertEquals(StatusMaterial.SUCCESS, (provider.getComponent(deadline, 5 * day, end, DeadlineProvider.TYPE_BADGE) as StatusBadgeWithTextComponent).color)
        assertEquals(StatusMaterial.SUCCESS, provider.getDeadlineStatus(deadline, 5 * day, end))
        assertEquals("passed by the deadline", provider.getDeadlineDateText(deadline, 5 * day, end))
        // Passed after the deadline counts as not passed.
        assertEquals(DeadlineProvider.NOT_PASSED_BY_DEADLINE, provider.getStatus(deadline, 5 * day, deadline + 60))
        assertEquals(StatusMaterial.FAILURE, provider.getDeadlineStatus(deadline, 5 * day, deadline + 60))
    }
}
