/*
 * Exercises the chat-list filter bar, which is bound to a hosting fragment, shown inside a
 * RecyclerView row and mirrored by a sticky copy added to the list's container. The host helper
 * builds the screen, binds the tool, installs a 30-row adapter that places the bar at position 2,
 * and idles the looper so layout is done before any assertion. The tests then pick a filter from
 * the dialog and check that both bars and the LiveData change, scroll to toggle the sticky copy,
 * and confirm that the menu needs a ChatListHostFragment and that getView needs a prior bind.
 */
package com.belrozo.videobox.chatlist.module

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import us.zoom.proguard.ChatListHostFragment
import us.zoom.proguard.ChatListItem
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chatlist.MMChatListRecyclerView

@RunWith(RobolectricTestRunner::class)
class MMCLFilterToolTest {
    /**
     * Both are filled by host and read by the sticky-copy and scrolling assertions.
     */
    private lateinit var container: FrameLayout
    private lateinit var list: MMChatListRecyclerView

    /** A chat-list screen with the filter bar as row 2 of 30. */
    private fun host(fragment: Fragment): Pair<MMCLFilterTool, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        container = fragment.requireView().findViewById(R.id.zm_chat_list_container)
        list = fragment.requireView().findViewById(R.id.zm_chat_list)
        // bind must come before getView; the last test shows that getView on an unbound tool
        // throws IllegalStateException.
        val tool = MMCLFilterTool(container, list).apply { bind(fragment) }
        val bar = tool.getView()
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 30
            // Only position 2 has view type 1, whose holder wraps the bar itself; every other row
            // is a 100-pixel TextView, so scroll offsets map to rows in steps of 100.
            override fun getItemViewType(position: Int) = if (position == 2) 1 else 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                RecyclerView.ViewHolder(if (viewType == 1) bar else TextView(parent.context).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Idling runs the pending layout so the list is laid out before the tests read it.
        shadowOf(Looper.getMainLooper()).idle()
        return tool to bar
    }

    private fun View.filterName() = findViewById<View>(R.id.layout_filter_name)

    @Test
    fun chosenFilterShowsOnBothBarsAndReachesObservers() {
        val (tool, bar) = host(ChatListHostFragment())
        // The tool adds its sticky copy as the container's last child, the second of the two
        // children counted below.
        val sticky = container.getChildAt(container.childCount - 1)
        assertEquals(2, container.childCount)

        bar.findViewById<View>(R.id.iv_filter_icon).performClick()
        // Item 0 of the filter dialog is the Unread filter, reported as filter type 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()

        val filter = tool.getFilterLiveData().value!!
        assertEquals(1, filter.getFilterType())
        // The chosen filter decides by the item's third constructor argument: 0 is rejected and 2
        // accepted.
        assertFalse(filter.accept(ChatListItem("a", false, 0)))
        assertTrue(filter.accept(ChatListItem("b", false, 2)))
        // The in-list bar and the sticky copy must show the same name, selected icon and
        // clear-button description.
        for (b in listOf(bar, sticky)) {
            assertEquals("Unread", b.findViewById<TextView>(R.id.tv_filter_name).text.toString())
            assertEquals(View.VISIBLE, b.filterName().visibility)
            assertEquals(R.drawable.ic_im_chatlist_filter_selected,
                shadowOf(b.findViewById<android.widget.ImageView>(R.id.iv_filter_icon).drawable).createdFromResId)
            assertEquals("Clear filter Unread", b.findViewById<View>(R.id.ib_clear_filter).contentDescription)
        }

        // Clearing from the sticky copy resets the shared LiveData to null and hides the name on
        // both bars.
        sticky.findViewById<View>(R.id.ib_clear_filter).performClick()
        assertNull(tool.getFilterLiveData().value)
        assertEquals(View.GONE, bar.filterName().visibility)
        assertEquals(View.GONE, sticky.filterName().visibility)
    }

    @Test
    fun stickyCopyShowsOnceTheListScrollsPastTheBar() {
        host(ChatListHostFragment())
        val sticky = container.getChildAt(container.childCount - 1)
        // The copy starts invisible while the bar at row 2 is on screen.
        assertEquals(View.INVISIBLE, sticky.visibility)
        // Rows 0 and 1 take 200 px, so a 300 px scroll leaves row 3 first and the bar off screen,
        // which shows the copy. Scrolling back 250 px to offset 50 brings the bar back and hides
        // the copy again.
        list.scrollBy(0, 300)
        assertEquals(3, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(View.VISIBLE, sticky.visibility)
        list.scrollBy(0, -250)
        assertEquals(View.INVISIBLE, sticky.visibility)
    }

    @Test
    fun menuOpensOnlyFromAChatListHost() {
        // Same layout in a plain Fragment: tapping the icon opens no dialog, so the menu depends
        // on the host being a ChatListHostFragment.
        val (_, bar) = host(Fragment(R.layout.zm_chat_list_host))
        bar.findViewById<View>(R.id.iv_filter_icon).performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test(expected = IllegalStateException::class)
    fun viewNeedsABoundModule() {
        // Built without bind, so getView throws.
        MMCLFilterTool(FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()),
            MMChatListRecyclerView(org.robolectric.RuntimeEnvironment.getApplication())).getView()
    }
}
