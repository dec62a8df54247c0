/*
 * Tests how ListingSource turns a Listing.PageRequest with network, local and store steps into a
 * Listing. Its requestPage takes Load keys, and its pageFlow emits pages with a running total.
 * Pages is a server fake that records calls and stored results. totals sends loads in the
 * background while collecting a fixed number of emissions. The cases cover accumulation and end of
 * data, map and flatmap, fallback from failing sources, invalidation, and paging in a RecyclerView
 * adapter.
 */
package com.elberex.core.paging

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.paging.Listing.Load
import com.elberex.core.paging.Listing.PageRequest.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListingSourceTest {

    /** Pages of a server: Next walks forward, Prev has nothing before the first page. */
    private class Pages(val pages: List<List<String>>, var failNetwork: Boolean = false) : Listing.PageRequest<String> {
        /**
         * Each request is logged as "network Key" or "local Key", in call order.
         */
        val calls = mutableListOf<String>()
        val stored = mutableListOf<List<String>?>()
        /**
         * Index of the next page to serve; Refresh resets it to 0.
         */
        private var next = 0

        override suspend fun store(data: Result<String>) { stored.add(data.items) }

        /**
         * Local always answers with one cached item and true, which marks the end.
         */
        override suspend fun local(key: Load, pages: List<Result<String>>): Result<String> {
            calls.add("local $key")
            return Result(listOf("cached"), true)
        }

        override suspend fun network(key: Load, pages: List<Result<String>>): Result<String> {
            calls.add("network $key")
            if (failNetwork) throw java.io.IOException("offline")
            if (key == Load.Prev) return Result(emptyList(), true)
            if (key == Load.Refresh) next = 0
            // The second argument is true on the last page, which tells the source there is
            // nothing further. With three pages, the third call raises next to 3 and gives true.
            return Result(this.pages[next], ++next == this.pages.size)
        }
    }

    private fun <T> totals(listing: Listing<T>, loads: List<Load>, count: Int): List<List<T>> = runBlocking {
        // Loads are sent from another dispatcher 50 ms apart while this thread collects. The
        // timeout fails the test instead of hanging when fewer than count pages arrive.
        val job = launch(Dispatchers.Default) {
            for (load in loads) {
                kotlinx.coroutines.delay(50)
                listing.requestPage.load(load)
            }
        }
        // total may be refilled in place by a later page, so each is copied as it comes.
        val result = withTimeout(5000) { listing.pageFlow.take(count).map { it.total.toList() }.toList() }
        job.cancel()
        result
    }

    @Test
    fun pagesAccumulateUntilTheEndAndMapKeepsTotals() {
        val request = Pages(listOf(listOf("a1", "a2"), listOf("p2a"), listOf("p3a")))
        // Invoking the source yields the listing, and map applies to every item of each total.
        val listing = ListingSource(request)().map { it.uppercase() }
        val totals = totals(listing, listOf(Load.Next, Load.Next, Load.Next, Load.Prev), 4)
        assertEquals(listOf("A1", "A2"), totals[0])
        assertEquals(listOf("A1", "A2", "P2A"), totals[1])
        assertEquals(listOf("A1", "A2", "P2A", "P3A"), totals[2])
        // The Next after the last page asks nothing; the Prev page before the first is empty.
        assertEquals(listOf("A1", "A2", "P2A", "P3A"), totals[3])
        // The source starts with a Refresh of its own, before any load is sent.
        assertEquals(listOf("network Refresh", "network Next", "network Next", "network Prev"), request.calls)
        // Every network result is stored, including the empty Prev page.
        assertEquals(listOf(listOf("a1", "a2"), listOf("p2a"), listOf("p3a"), emptyList<String>()), request.stored)
    }

    @Test
    fun flatmapExpandsEachItem() {
        val listing = ListingSource(Pages(listOf(listOf("a", "b"), listOf("c"))))().flatmap { listOf(it, it + it) }
        // Two pages come, the initial Refresh and one Next, with each item followed by its double.
        assertEquals(listOf("a", "aa", "b", "bb", "c", "cc"), totals(listing, listOf(Load.Next), 2)[1])
    }

    @Test
    fun failingSourceFallsBackByStrategy() {
        val offline = Pages(listOf(listOf("a")), failNetwork = true)
        assertEquals(listOf("cached"), totals(ListingSource(offline)(), emptyList(), 1)[0])
        // The failing network call on the initial Refresh falls back to local with the same key,
        // and local's item is emitted.
        assertEquals(listOf("network Refresh", "local Refresh"), offline.calls)

        // Delegation reuses the fake's network and store. Only local is replaced, and it throws on
        // its first call.
        val broken = object : Listing.PageRequest<String> by Pages(listOf(listOf("n"))) {
            var localCalls = 0
            override suspend fun local(key: Load, pages: List<Result<String>>): Result<String> {
                if (localCalls++ == 0) throw IllegalStateException("no table")
                return Result(listOf("stored"), true)
            }
        }
        val database = ListingSource(ListingSource.Config(broken, Listing.Strategy.Database))()
        assertEquals(listOf("stored"), totals(database, emptyList(), 1)[0])
        // Under the Database strategy the failed local read is tried once more, and that second
        // result is what the page shows.
        assertEquals(2, broken.localCalls)
    }

    @Test
    fun invalidateReplacesEqualItemsInPlace() {
        // Equality is by id only, so Item(2, "new") equals Item(2, "b").
        data class Item(val id: Int, val title: String) {
            override fun equals(other: Any?) = other is Item && other.id == id
            override fun hashCode() = id
        }
        val request = object : Listing.PageRequest<Item> {
            override suspend fun store(data: Result<Item>) {}
            override suspend fun local(key: Load, pages: List<Result<Item>>) = Result<Item>(null, true)
            override suspend fun network(key: Load, pages: List<Result<Item>>): Result<Item> =
                if (key == Load.Invalidate) Result(listOf(Item(2, "new")), true)
                else Result(listOf(Item(1, "a"), Item(2, "b")), true)
        }
        val totals = totals(ListingSource(request)(), listOf(Load.Invalidate), 2)
        // The Invalidate result replaces the equal item where it stands, so a stays first.
        assertEquals(listOf("a", "new"), totals[1].map { it.title })
    }

    @Test
    fun adapterShowsPagesAndAsksForMoreAtTheLastRow() {
        val request = Pages(listOf((1..30).map { "row $it" }, (31..40).map { "row $it" }))
        val adapter = object : ListingAdapter<String, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }) {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Keeps the base adapter's bind step, which this test expects to ask for the next
                // page when the last row binds.
                super.onBindViewHolder(holder, position)
                (holder.itemView as TextView).text = getItem(position)
            }
        }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // A fixed size lets the list lay out and bind its rows.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 1920) })
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { adapter.submitData(ListingSource(request)()) }
        // Polls up to 200 times, running the main looper and then sleeping 20 ms so work on other
        // threads can advance. This takes about four seconds at most.
        fun settle(until: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (until()) return
                Thread.sleep(20)
            }
        }
        settle { adapter.itemCount == 30 }
        assertEquals("row 1", ((list.findViewHolderForAdapterPosition(0)!!.itemView) as TextView).text)
        // Showing the last of the first 30 rows binds it, and that loads the second page.
        list.scrollToPosition(29)
        settle { adapter.itemCount == 40 }
        scope.cancel()
        assertEquals(40, adapter.itemCount)
        assertEquals("network Next", request.calls.last())
    }
}
