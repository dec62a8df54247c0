/*
 * Runs the track's review flows under Robolectric on the TrackApp rule, whose local BackendServer
 * gets 25 extra feedbacks for entity 5. Each test starts the app from the track link and waits for
 * TrajectoryDetailsScreen. It then either waits for the mark dialog or pushes the edit or list
 * screen through LearningProgramsRouter. The tests act on views and check the server's JSON
 * (app.data), its request log (app.server.received), toasts and dialogs. The rule rebuilds the
 * server for every test, so data changed in one test never reaches another.
 */
package com.elberex.learningprograms.screens

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewArguments
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewScreen
import com.elberex.learningprograms.screens.reviews.review_list.ReviewListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReviewScreensTest {

    // 25 reviews of track 5; the first is the current user's
    @get:Rule
    val app = TrackApp(""", "feedbacks": [${(1..25).joinToString {
        """{"id": $it, "entityId": 5, "userId": ${if (it == 1) 3 else 100 + it}, "userName": "User $it", "mark": ${it % 5 + 1}, "comment": "Note $it"}"""
    }}]""")

    /**
     * Uses rating 4f, entity 5 and module 1, which match the seeded track, and leaves the review
     * count and isNewReview to the caller; the cast holds only because navigate pushes the editor
     * before it returns.
     */
    private fun openEdit(reviewCount: Int, isNewReview: Boolean): EditReviewScreen {
        app.start()
        app.waitFor { app.top is TrajectoryDetailsScreen }
        app.top.navigate(LearningProgramsRouter.toEditReviewScreen(4f, 5, 1, reviewCount, true, true, true, true, isNewReview))
        return app.top as EditReviewScreen
    }

    /**
     * Looked up on the current top screen at every call, so it still finds the button after a
     * navigation.
     */
    private fun send() = app.top.root.findViewById<View>(R.id.mark_button)

    /**
     * single throws on zero or several matches; only feedback 1 has userId 3 (the others get 100 +
     * id), so review(3) is the current user's review.
     */
    private fun review(user: Int) = app.data.getAsJsonArray("feedbacks").map { it.asJsonObject }.single { it["userId"].asInt == user }

    @Test
    fun `a finished track asks once for a mark, which opens the review editor`() {
        // Marking the track's statistic completed before start is what makes the mark dialog
        // appear.
        app.data.getAsJsonArray("learning_item_statistics")[0].asJsonObject.addProperty("status", "completed")
        app.start()
        app.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val bar = ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.rating_bar)
        // The listener is called directly with fromUser true, as a user's tap would call it.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        assertEquals(5f, (app.top.arguments as EditReviewArguments).rating)
        // A second dialog would raise the count, so this checks that the mark is asked for only
        // once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun `a new review is sent once a mark is set, with 5 reviews visible to others the list opens, else the screen goes back`() {
        val screen = openEdit(reviewCount = 6, isNewReview = true)
        // Drops the seeded review of user 3, so review(3) below can only find the review this test
        // sends.
        app.data.getAsJsonArray("feedbacks").remove(0)
        assertFalse(send().isEnabled)
        screen.root.findViewById<EditText>(R.id.review_input).setText("Clear and short")
        assertTrue(send().isEnabled)
        // The opening rating 4 is shown as "Good".
        assertEquals("Good", screen.root.findViewById<TextView>(R.id.mark_text).text.toString())
        send().performClick()
        // With a review count of 6 the editor opens the review list after sending.
        app.waitFor { app.top is ReviewListScreen }
        assertEquals(4, review(3)["mark"].asInt)
        assertEquals("Clear and short", review(3)["comment"].asString)
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast())

        // With count 4 the editor goes back; the previous screen is now the list from the first
        // round. review(3) still finding a single entry shows the send replaced the review rather
        // than adding a second one.
        app.top.navigate(LearningProgramsRouter.toEditReviewScreen(3f, 5, 1, 4, true, true, true, true, true))
        app.top.root.findViewById<EditText>(R.id.review_input).setText("Fine")
        send().performClick()
        app.waitFor { app.top is ReviewListScreen }
        assertEquals("Fine", review(3)["comment"].asString)
    }

    @Test
    fun `editing shows the saved review first, a refused send shows the no-network message`() {
        val screen = openEdit(reviewCount = 6, isNewReview = false)
        // The saved comment arrives over the network, so the test waits for it instead of reading
        // it at once.
        app.waitFor { screen.root.findViewById<EditText>(R.id.review_input).text.toString() == "Note 1" }
        // Feedback 1 has mark 1 % 5 + 1 = 2.
        assertEquals(2f, screen.root.findViewById<RatingBar>(R.id.rating_bar).rating)
        // An unchanged review cannot be sent; the edit below enables the button.
        assertFalse(send().isEnabled)
        screen.root.findViewById<EditText>(R.id.review_input).setText("Note 1 and more")
        assertTrue(send().isEnabled)

        // Without "user" on the server the send fails, and the screen must stay open with the
        // no-connection toast.
        app.data.remove("user")
        send().performClick()
        app.waitFor { ShadowToast.getTextOfLatestToast() == "No connection to the server" }
        assertEquals(EditReviewScreen::class.java, app.top.javaClass)
    }

    @Test
    fun `the review list loads page by page, refreshes from the first page and edits the own review`() {
        app.start()
        app.waitFor { app.top is TrajectoryDetailsScreen }
        app.top.navigate(LearningProgramsRouter.toReviewListScreen(5, 1, 25, true, true, true, true))
        val list = app.top.root.findViewById<RecyclerView>(R.id.list)
        // The first page holds 20 of the 25 reviews.
        app.waitFor { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(19)
        // Laying out after scrolling binds row 19, which asks for the next page (25 rows, two GETs
        // in all).
        app.rows(list)
        app.waitFor { list.adapter!!.itemCount == 25 }
        assertEquals(2, app.server.received.count { it.startsWith("GET /feedbacks/5?") })

        val swipe = app.top.root.findViewById<View>(R.id.swipe_layout).let { (it as android.view.ViewGroup).getChildAt(0) as SwipeRefreshLayout }
        // The refresh listener sits in the private mListener field and has no getter, so it is
        // read by reflection and called.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // Two requests for page 1: the first load and the refresh.
        app.waitFor { app.server.received.count { it.startsWith("GET /feedbacks/5?module_id=1&page=1") } == 2 }

        list.scrollToPosition(0)
        val own = app.rows(list).first { app.texts(it).contains("User 1") }
        // The user's own row ("User 1", userId 3) hides its actions button.
        assertEquals(View.GONE, own.findViewById<View>(R.id.actions).visibility)
        app.rows(list).first { app.texts(it).contains("User 2") }.findViewById<View>(R.id.actions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report).performClick()
        app.waitFor { app.data.has("feedback_complaints") }
        // Reporting User 2 sends a complaint about userId 100 + 2 = 102.
        assertEquals(102, app.data.getAsJsonArray("feedback_complaints")[0].asJsonObject["userId"].asInt)

        own.findViewById<View>(R.id.edit).performClick()
        val arguments = app.top.arguments as EditReviewArguments
        // Editing from the list passes rating -1f and isNewReview false.
        assertEquals(-1f, arguments.rating)
        assertFalse(arguments.isNewReview)
    }
}
