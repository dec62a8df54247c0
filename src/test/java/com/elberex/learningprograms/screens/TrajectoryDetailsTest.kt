/*
 * Checks the track details screen opened from a track link on TrackApp's seeded track 5: the
 * header fields, the progress, the certificate and node rows, the next button, the favourite,
 * share and program navigation. It also checks LearningNodesAdapter on its own, for row numbering
 * and for which title is drawn at full size. The first two tests go through openTrack, which waits
 * until the header and the list have both loaded. The third test builds the adapter over a bare
 * RecyclerView, gets its repository data through LearningServerRule's get and drives layout by
 * hand.
 */
package com.elberex.learningprograms.screens

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.view.ElberexButtonView
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningServerRule.Companion.get
import com.elberex.learningprograms.data.models.LearningNodeModel
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.PhoneLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details_trajectory.LearningNodesAdapter
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrajectoryDetailsTest {

    @get:Rule
    val app = TrackApp()

    /**
     * Reads from whichever screen is on top when called, not the one open at the start.
     */
    private fun text(id: Int) = app.top.root.findViewById<TextView>(id)

    private fun openTrack(): RecyclerView {
        app.start()
        // The screen appears before its data, so an empty title means the track has not loaded
        // yet.
        app.waitFor { app.top is TrajectoryDetailsScreen && text(R.id.title).text.isNotEmpty() }
        val list = app.top.root.findViewById<RecyclerView>(R.id.list)
        // Three rows are the certificate row and the two nodes; the start button is shown only
        // once the next node is known.
        app.waitFor { list.adapter!!.itemCount >= 3 && app.top.root.findViewById<View>(R.id.btn_start).visibility == View.VISIBLE }
        return list
    }

    @Test
    fun `a track link shows the track with its marks, progress, certificates, nodes and next button`() {
        val list = openTrack()
        assertEquals("Onboarding", text(R.id.title).text.toString())
        assertEquals(View.VISIBLE, app.top.root.findViewById<View>(R.id.is_necessarity).visibility)
        assertEquals(View.GONE, app.top.root.findViewById<View>(R.id.is_offline).visibility)
        assertTrue(text(R.id.take_to_date).text.startsWith("Pass by "))
        assertEquals("4.5", text(R.id.mark).text.toString())
        // From the seeded mark 4.5 and markCount 6.
        assertEquals("6 ratings", text(R.id.mark_link).text.toString())
        // The markdown "Learn **the basics**" must show without its asterisks.
        assertEquals("the basics", text(R.id.description).text.toString().removePrefix("Learn "))
        // Built from percent 45, points 3 and maxPoints 10.
        assertEquals("45%, 3 of 10 points", text(R.id.progress_text).text.toString())
        assertEquals(45, app.top.root.findViewById<ProgressBar>(R.id.progress).progress)
        assertEquals("Continue learning", app.top.root.findViewById<ElberexButtonView>(R.id.btn_start).text.toString())
        // The comment counts load later than the header, so the test waits for 4 and 1 new.
        app.waitFor { text(R.id.comment_badge).text.toString() == "4 (+1 new)" }
        // the certificate row, then the two nodes
        val rows = app.rows(list).map { app.texts(it).joinToString("|") }
        assertEquals("1 certificate", rows[0])
        // Program 12 has a completed statistic with 5 points out of its maxPoints of 5.
        assertTrue(rows[1], rows[1].startsWith("1. Safety|100%, 5 from 5 points"))
        assertTrue(rows[2], rows[2].startsWith("2. Tools"))
    }

    @Test
    fun `nodes, next button, favourite and share act on the track`() {
        val list = openTrack()
        val rows = app.rows(list)
        // Row 2 is Tools, whose node is locked, so a tap opens a dialog and the screen stays.
        rows[2].performClick()
        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals(TrajectoryDetailsScreen::class.java, app.top.javaClass)

        app.top.root.findViewById<View>(R.id.ic_favorite_container).performClick()
        val favorites = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
        // Favourites are keyed as "trajectory" with id 5; the second tap below must remove the
        // entry again.
        val favorite = { favorites.list.singleOrNull { it.id == EntityKey("trajectory", 5) } }
        app.waitFor { favorite() != null }
        assertEquals("Onboarding", favorite()!!.name)
        app.top.root.findViewById<View>(R.id.ic_favorite_container).performClick()
        app.waitFor { favorite() == null }

        app.top.root.findViewById<View>(R.id.share_container).performClick()
        val share = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        // The share goes through a chooser, so the link is inside the chooser's EXTRA_INTENT.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://elberex.app/learning_items/1/programs/5", sent.getStringExtra(Intent.EXTRA_TEXT))

        app.top.root.findViewById<View>(R.id.btn_start).performClick()
        // The next node is program 13.
        assertEquals(LearningProgramDetailsArgument(13), app.top.arguments)
        app.top.navigate(com.elberex.common_utils.navigation.Navigation.Back())
        app.waitFor { app.top is TrajectoryDetailsScreen }
        // Row 1 is Safety, the unlocked program 12, which opens the phone program details screen.
        app.rows(app.top.root.findViewById(R.id.list))[1].performClick()
        assertEquals(PhoneLearningProgramDetailsScreen::class.java, app.top.javaClass)
        assertEquals(12, (app.top.arguments as LearningProgramDetailsArgument).id)
    }

    @Test
    fun `a new node list numbers the rows again and shows the first pending node in full`() {
        val (safety, tools) = runBlocking { get<LearningItemsRepository>().getLearningNodes(1, 5) }
        // Rules is a copy of Tools with id 14, so it keeps Tools' locked state and status.
        val rules = tools.copy(item = tools.item.copy(id = 14, name = "Rules"))
        // Makes a node unlocked and in progress, which is what the adapter shows at full size.
        fun pending(node: LearningNodeModel) =
            node.copy(isLocked = false, item = node.item.copy(status = node.item.status.copy(status = StatusMaterial.IN_PROGRESS)))
        val adapter = LearningNodesAdapter(get(), get()) {}
        val list = RecyclerView(ApplicationProvider.getApplicationContext()).also {
            it.layoutManager = LinearLayoutManager(it.context)
            // With no animator, changed rows are bound on the next layout and not held back for an
            // animation.
            it.itemAnimator = null
            it.adapter = adapter
        }
        // The full-size title is 18sp, turned into pixels so it can be compared with
        // TextView.textSize.
        val full = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, list.resources.displayMetrics)
        fun rows(): List<Pair<String, Boolean>> {
            list.requestLayout()
            // The detached list is measured and laid out by hand, because only that binds its
            // children.
            app.layout(list)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title) }
                .map { it.text.toString() to (it.textSize == full) }
        }
        fun show(vararg nodes: LearningNodeModel) {
            adapter.submitData(nodes.toList())
            // submitData applies the list later, so the test waits until every index holds the
            // given node.
            app.waitFor { nodes.indices.map { (adapter.getItem(it) as? LearningNodesAdapter.Item.Node)?.node } == nodes.toList() }
        }

        show(safety, tools)
        // Inserting Rules in the middle renumbers Tools from 2 to 3.
        show(safety, rules, tools)
        assertEquals(listOf("1. Safety" to false, "2. Rules" to false, "3. Tools" to false), rows())
        // Safety is now the first pending node.
        show(pending(safety), pending(rules), tools)
        // until the new list is in, the shown list keeps its full row
        adapter.submitData(listOf(safety, pending(rules), tools))
        assertEquals(listOf(true, false, false), rows().map { it.second })
        show(safety, pending(rules), tools)
        // Once the new list is in, Rules is the first pending node and takes the full size.
        assertEquals(listOf("1. Safety" to false, "2. Rules" to true, "3. Tools" to false), rows())
    }
}
