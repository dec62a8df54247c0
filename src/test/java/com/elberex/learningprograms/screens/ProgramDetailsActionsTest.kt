/*
 * Drives program details screens opened inside track 5 through the TrackApp rule. Each test edits
 * app.data before the app loads it, so the answers carry the needed materials and statistics. The
 * first test follows a link to program 12, opens its scorm material and checks the scorm arguments
 * and the analytics logs. It then marks the statistic completed, so back brings the node dialog
 * that leads on to program 13. The second test checks which of the node dialog, the rating bar and
 * the rate-app dialog appears as the feedback flags change, waiting through app.waitFor before
 * each assertion.
 */
package com.elberex.learningprograms.screens

import android.view.View
import android.view.ViewGroup
import com.elberex.core.screens.presentation.scorm.ScormArguments
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.NextNodeAction
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.scorm.ProgramScormScreen
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ProgramDetailsActionsTest {

    @get:Rule
    val app = TrackApp()

    /** Program 12 opened from the track's node list. */
    private fun openProgram(): LearningProgramDetailsScreen<*> {
        app.start()
        // The track's list must have at least three rows before row 1 is clicked, and the screen
        // then on top is returned as the details.
        app.waitFor { app.top is TrajectoryDetailsScreen && app.top.root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list).adapter!!.itemCount >= 3 }
        app.rows(app.top.root.findViewById(R.id.list))[1].performClick()
        return app.top as LearningProgramDetailsScreen<*>
    }

    private fun ratingBar() = app.top.root.findViewById<View>(R.id.rating_bar).visibility

    @Test
    fun `a program link inside a track lists the materials, the scorm one opens, and back from it the passed node leads on`() {
        // The program entry at index 1 gets a downloaded scorm material 40 and a pdf material 41.
        app.data.getAsJsonArray("learning_items")[1].asJsonObject.add("materials", JsonParser.parseString(
            """[{"id": 40, "title": "Intro", "type": "scorm", "url": "file:///scorm/index.html", "data": "/tmp/40",
                 "downloadStatus": "downloaded"}, {"id": 41, "title": "Handbook", "type": "pdf"}]"""))
        val statistic = app.data.getAsJsonArray("learning_program_statistics")[0].asJsonObject
        statistic.addProperty("status", "in_progress")
        val activity = app.start("https://elberex.app/learning_items/1/tracks/5/programs/12")
        fun materials() = app.top.root.findViewById<ViewGroup>(R.id.materials)
        app.waitFor { app.top is LearningProgramDetailsScreen<*> && materials().childCount == 2 }
        assertEquals(listOf("Intro", "Handbook"), app.texts(materials()))
        // Clicking the pdf material must leave the details screen on top.
        materials().getChildAt(1).performClick()
        assertTrue(app.top is LearningProgramDetailsScreen<*>)

        // The log is cleared so that only the analytics entries of the scorm open are compared.
        ShadowLog.clear()
        materials().getChildAt(0).performClick()
        val scorm = app.top as ProgramScormScreen
        val arguments = scorm.arguments as ScormArguments
        // The callback is copied from the actual arguments, so equality rests on the other fields.
        // The expected share address nests scorm 40 under program 12, and the analytics map pairs
        // the material with its parent program.
        assertEquals(ScormArguments("file:///scorm/index.html", "Intro", "/tmp/40", false,
            "https://elberex.app/learning_items/1/programs/12/scorm/40",
            mapOf("content_id" to 40, "content_name" to "Intro", "parent_id" to 12, "parent_name" to "Safety"),
            "downloaded", arguments.callback), arguments)
        assertEquals(listOf("scorm_open", "scorm_start content_id=40, content_name=Intro, parent_id=12, parent_name=Safety"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg.trim() })
        assertEquals(listOf("Intro"), app.texts(scorm.root))

        assertNull(ShadowDialog.getLatestDialog())
        // The statistic is set to completed in the server data before back is pressed. The details
        // seen on return then show the passed node's dialog.
        statistic.addProperty("status", "completed")
        activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_button).performClick()
        // next_button must open program 13, and the stack must keep a single phone details screen
        // above the track.
        assertEquals(LearningProgramDetailsArgument(13), app.top.arguments)
        assertEquals(listOf("LearningItemsListScreen", "TrajectoryDetailsScreen", "PhoneLearningProgramDetailsScreen"), app.router.stack.map { it.javaClass.simpleName })

        // Running the action with track id 5 must bring the track details back to the top.
        NextNodeAction(Ref.ObjectRef(), (app.top as LearningProgramDetailsScreen<*>).presenter, 5)()
        assertEquals(TrajectoryDetailsScreen::class.java, app.top.javaClass)
    }

    @Test
    fun `on view creation at most one of node dialog, rating bar and rate-app dialog shows`() {
        val program = app.data.getAsJsonArray("learning_items")[1].asJsonObject
        // inRating and isFeedbackAvailable together must make the rating bar show while no dialog
        // appears.
        program.addProperty("inRating", true)
        program.addProperty("isFeedbackAvailable", true)
        val details = openProgram()
        app.waitFor { ratingBar() == View.VISIBLE }
        assertNull(ShadowDialog.getLatestDialog())

        // back from a material: the passed node's dialog wins over the rating bar
        details.presenter.onMaterialFinished(40)
        app.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, ratingBar())

        // rated already and opened outside the track after a material: the app asks, once, to be rated
        app.data.getAsJsonArray("learning_program_statistics")[0].asJsonObject.addProperty("hasUserFeedback", true)
        app.top.navigate(LearningProgramsRouter.toProgramScreen(12, 41))
        val single = app.top as LearningProgramDetailsScreen<*>
        // Two dialogs are expected by now: the earlier node dialog and the rate-app dialog, with
        // the rating bar still hidden.
        app.waitFor { ShadowDialog.getShownDialogs().size == 2 }
        assertEquals(View.GONE, ratingBar())
        // The old program reference lets the wait below end once the presenter holds a reloaded
        // program. The count staying at 2 shows that the rate-app dialog is not shown a second
        // time.
        val before = single.presenter.program
        single.presenter.onMaterialFinished(41)
        app.waitFor { single.presenter.program !== before }
        app.waitFor { true }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
