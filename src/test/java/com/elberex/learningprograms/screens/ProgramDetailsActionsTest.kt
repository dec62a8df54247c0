package com.elberex.learningprograms.screens

import android.view.View
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.screens.presentation.scorm.ScormArguments
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.NextNodeAction
import com.elberex.learningprograms.screens.details.ScormStartAction
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.scorm.ProgramScormScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ProgramDetailsActionsTest {

    @get:Rule
    val app = TrackApp()

    /** Program 12 opened from the track's node list. */
    private fun openProgram(): LearningProgramDetailsScreen<*> {
        app.start()
        app.waitFor { app.top is TrajectoryDetailsScreen && app.top.root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list).adapter!!.itemCount >= 3 }
        app.rows(app.top.root.findViewById(R.id.list))[1].performClick()
        return app.top as LearningProgramDetailsScreen<*>
    }

    private fun ratingBar() = app.top.root.findViewById<View>(R.id.rating_bar).visibility

    @Test
    fun `the scorm action opens the scorm screen, and back from it the passed node leads to the next program above the track`() {
        val details = openProgram()
        app.waitFor { details.presenter.program != null }
        assertNull(ShadowDialog.getLatestDialog())

        ScormStartAction(details.presenter, 40, "Intro", 12, "Safety", "scorm", "file:///scorm/index.html", "/tmp/40",
            false, Ref.ObjectRef<String>().apply { element = "downloaded" }, 40)()
        val scorm = app.top as ProgramScormScreen
        val arguments = scorm.arguments as ScormArguments
        assertEquals("https://elberex.app/learning_items/1/programs/12/scorm/40", arguments.webLinkToMaterial)
        assertEquals(mapOf("content_id" to 40, "content_name" to "Intro", "parent_id" to 12, "parent_name" to "Safety"), arguments.analyticArgs)
        assertEquals("downloaded", arguments.downloadStatus)

        scorm.navigate(Navigation.Back())
        arguments.callback("completed")
        app.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_button).performClick()
        assertEquals(LearningProgramDetailsArgument(13), app.top.arguments)
        assertEquals(listOf("LearningItemsListScreen", "TrajectoryDetailsScreen", "PhoneLearningProgramDetailsScreen"), app.router.stack.map { it.javaClass.simpleName })

        NextNodeAction(Ref.ObjectRef(), (app.top as LearningProgramDetailsScreen<*>).presenter, 5)()
        assertEquals(TrajectoryDetailsScreen::class.java, app.top.javaClass)
    }

    @Test
    fun `on view creation at most one of node dialog, rating bar and rate-app dialog shows`() {
        val program = app.data.getAsJsonArray("learning_items")[1].asJsonObject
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
        app.waitFor { ShadowDialog.getShownDialogs().size == 2 }
        assertEquals(View.GONE, ratingBar())
        val before = single.presenter.program
        single.presenter.onMaterialFinished(41)
        app.waitFor { single.presenter.program !== before }
        app.waitFor { true }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
