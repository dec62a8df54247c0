/*
 * Tests the module filter over component items against a local core server whose configuration
 * lists three modules out of order. Options are built either from the items or from given content
 * types, and each option is tied to a module id and its content types. The tests check the
 * options' titles and order, when selections in other filters disable them, and which items a
 * selection keeps.
 */
package com.elberex.core

import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.app.startCoreServer
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ModuleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.filter.components.DeadlineStatusComponentFilter.DeadlineStatusOption
import com.elberex.core.providers.filter.components.ModuleComponentFilter
import com.elberex.core.providers.filter.components.ModuleComponentFilter.ModuleOption
import com.elberex.core.providers.filter.components.RequiredComponentFilter.RequiredOption
import com.elberex.stub.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleComponentFilterTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()
    private lateinit var server: BackendServer

    /**
     * A null module id leaves out the module component, as with the event item below.
     */
    private fun item(moduleId: Int?, type: String) = ComponentData().apply {
        moduleId?.let { plusAssign(ModuleComponent(it)) }
        plusAssign(TypeStringComponent(type))
    }

    private val interview = item(10, "interviews")
    private val test = item(10, "tests")
    private val task = item(20, "task")
    private val event = item(null, "events")
    /**
     * The second tests item in module 10 is a duplicate and must not yield a second option.
     */
    private val items = listOf(interview, test, task, item(10, "tests"), event)

    @Before
    fun start() {
        // Option order follows each module's order field, not the order of this list.
        server = startCoreServer("""{"modules": [
            {"id": 30, "type": "events", "title": "Meetups", "order": 0},
            {"id": 20, "type": "tasks", "order": 2},
            {"id": 10, "type": "evaluations", "title": "Checks", "order": 1}]}""")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun optionsFromItemsAreSplitSortedAndDistinct() {
        val group = ModuleComponentFilter().createOptions(items)
        assertEquals("Modules", group.title)
        val options = group.options.map { it as ModuleOption }
        // Module 10's evaluations split into one option per content type, titled Tests and Surveys
        // rather than the server's title. The duplicate tests item adds nothing.
        assertEquals(listOf("Meetups", "Tests", "Surveys", "Tasks"), options.map { it.title })
        assertEquals(listOf(30, 10, 10, 20), options.map { it.moduleId })
        assertEquals(listOf(listOf("events"), listOf("tests"), listOf("interviews"), listOf("task")), options.map { it.contentTypes })
        // The configuration is fetched once for all the options.
        assertEquals(listOf("GET /configuration"), server.received)
    }

    @Test
    fun optionsFromContentTypes() {
        // Only the types given to the constructor produce options, and gift produces none.
        val options = ModuleComponentFilter(listOf("interviews", "tests", "gift")).createOptions(emptyList()).options.map { it as ModuleOption }
        assertEquals(listOf("Tests" to 10, "Surveys" to 10), options.map { it.title to it.moduleId })
    }

    @Test
    fun optionsDisabledByRequiredOnlyOrPastDeadline() {
        val group = ModuleComponentFilter().createOptions(items)
        fun enabled(vararg selected: com.elberex.core.providers.filter.FilterOption) =
            group.options.map { group.isEnabled(it, selected.toList()) }
        assertEquals(listOf(true, true, true, true), enabled())
        // Selecting the required option disables both options of module 10.
        assertEquals(listOf(true, false, false, true), enabled(RequiredOption("Required")))
        // The overdue option on its own leaves only Tasks enabled.
        assertEquals(listOf(false, false, false, true), enabled(DeadlineStatusOption("Overdue", 1)))
        // Adding the second deadline option enables all four again.
        assertEquals(listOf(true, true, true, true), enabled(DeadlineStatusOption("Overdue", 1), DeadlineStatusOption("Upcoming", 0)))
    }

    @Test
    fun applyKeepsItemsOfSelectedOptionsInOptionOrder() {
        val filter = ModuleComponentFilter()
        val options = filter.createOptions(items).options
        // Results follow the order of the selected list, so Tasks comes first. The tests option
        // keeps both tests items but not the interview from the same module.
        val kept = filter.apply(items, listOf(options[3], options[1]))
        assertEquals(3, kept.size)
        assertSame(task, kept[0])
        assertEquals(listOf("tests", "tests"), kept.drop(1).map { (it.data[TypeStringComponent::class.java] as TypeStringComponent).type })
        // The event item has no module component, so its own option keeps nothing.
        assertEquals(emptyList<ComponentData>(), filter.apply(items, listOf(options[0])))
        // A selection from another filter leaves the list alone, and the very same instance comes
        // back.
        assertSame(items, filter.apply(items, listOf(RequiredOption("Required"))))
    }
}
