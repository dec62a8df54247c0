/*
 * Checks how MainActivity and LearningProgramsRouter build and change the router stack, from a
 * plain start or from a deeplink on the app's web host. stack turns the router's screens into
 * class and arguments pairs, so whole stacks compare with listOf, built from the list, track and
 * program entries. Deeplink tests launch the activity with intent data and assert the stack that
 * results. Move tests first get a router from moduleRouter, which has already handled
 * ModuleArguments(1), then make one move and compare the screen it pushed. Later tests cover moves
 * that replace the whole stack or their own screen on top, and back moves down to the activity
 * finishing.
 */
package com.elberex.learningprograms

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.elberex.app.MainActivity
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.providers.filter.FilterController
import com.elberex.core.screens.comments.CommentsArguments
import com.elberex.core.screens.filter.FilterScreen
import com.elberex.core.screens.filter.FilterScreenArguments
import com.elberex.core.screens.pdf.PdfAndroidScreen
import com.elberex.core.screens.pdf.PdfArguments
import com.elberex.core.screens.presentation.html.HtmlArguments
import com.elberex.core.screens.presentation.html.HtmlScreen
import com.elberex.core.screens.presentation.scorm.ScormArguments
import com.elberex.learningprograms.LearningProgramsRouter.Companion as R
import com.elberex.learningprograms.screens.comments.ProgramCommentsScreen
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.PhoneLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.TabletLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.interactions.ListInteractionsScreen
import com.elberex.learningprograms.screens.interactions.ListInteractionsScreenArguments
import com.elberex.learningprograms.screens.interactions.mcq.ProgramMaterialInteractionMcqAndroidScreen
import com.elberex.learningprograms.screens.interactions.mcq.ProgramMaterialInteractionMcqArguments
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListScreen
import com.elberex.learningprograms.screens.learning_items_list.learning_items_more.LearningItemsMoreScreen
import com.elberex.learningprograms.screens.learning_items_list.search.LearningItemsSearchScreen
import com.elberex.learningprograms.screens.longread2.LongReadScreen
import com.elberex.learningprograms.screens.more.LearningProgramMoreAndroidScreen
import com.elberex.learningprograms.screens.more.LearningProgramMoreScreenArguments
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewArguments
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewScreen
import com.elberex.learningprograms.screens.reviews.review_list.ReviewListArguments
import com.elberex.learningprograms.screens.reviews.review_list.ReviewListScreen
import com.elberex.learningprograms.screens.scorm.ProgramScormScreen
import com.elberex.learningprograms.screens.tags.LearnProgramTagsScreen
import com.elberex.learningprograms.screens.tags.TagsArgument
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersArguments
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersScreen
import com.elberex.learningprograms.screens.video.ProgramVideoAndroidScreen
import com.elberex.learningprograms.screens.video.ProgramVideoScreenArguments
import com.elberex.modules.ModuleArguments
import com.elberex.router.Router
import com.elberex.screens.ScreenArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The learning-items module from the app's start: deeplinks, then the router's moves. */
@RunWith(RobolectricTestRunner::class)
class LearningProgramsRouterTest {

    /**
     * These pairs are the expected stack entries: the list of module 1, track 5 in module 1, and
     * the phone details of program 12.
     */
    private val list = LearningItemsListScreen::class.java to LearningItemsListScreen.Arguments(1)
    private val track = TrajectoryDetailsScreen::class.java to TrajectoryDetailsScreen.Arguments(1, 5)
    private val program = PhoneLearningProgramDetailsScreen::class.java to LearningProgramDetailsArgument(12)

    /**
     * A null path leaves the intent without data, which is the plain start. Otherwise the path is
     * appended to the app's web host.
     */
    private fun launch(path: String? = null) = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(path?.let { Uri.parse("https://elberex.app/$it") })
    ).setup()

    private fun stack() = BaseApp.getApplication().assembly.getInstance(Router::class.java).stack
        .map { it.javaClass to it.arguments }

    /**
     * handleArguments(ModuleArguments(1)) is applied before the router is returned, so every move
     * in the tests runs on a router that has already handled module 1.
     */
    private fun moduleRouter() = BaseApp.getApplication().assembly.getInstance(LearningProgramsRouter::class.java)
        .apply { handleArguments(ModuleArguments(1)) }

    @Test
    fun startWithoutDeeplinkShowsTheItemsList() {
        val activity = launch().get()
        assertEquals(listOf(list), stack())
        // The activity's content holds one container. Its first child must be the very view of the
        // top screen, which assertSame checks by identity.
        val container = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertSame(BaseApp.getApplication().assembly.getInstance(Router::class.java).stack.last().root, container.getChildAt(0))
    }

    @Test
    fun linkOpenedWhileTheAppRunsShowsItsScreenOverTheList() {
        launch()
        // A second launch with a link, while the first activity exists, must push the linked track
        // over the list. The new activity must host the top screen's view.
        val second = launch("learning_items/1/tracks/5").get()
        assertEquals(listOf(list, track), stack())
        val container = second.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertSame(BaseApp.getApplication().assembly.getInstance(Router::class.java).stack.last().root, container.getChildAt(0))
    }

    @Test
    fun startWithDeeplinkBuildsTheStackTheLinkNames() {
        // A comments link that names no comment is expected to give a null comment id here.
        fun comments(type: String, id: Int, comment: Int?) = ProgramCommentsScreen::class.java to CommentsArguments(type, id, comment)
        // Each link maps to the whole stack it must produce. A program link under a track puts
        // track, then program, over the list. events/4 belongs to another module and tracks/abc
        // has no numeric id, and both must leave only the list.
        mapOf(
            "learning_items/1/tracks/5" to listOf(list, track),
            "learning_items/1/tracks/5/comments/42" to listOf(list, track, comments("trajectory", 5, 42)),
            "learning_items/1/tracks/5/comments" to listOf(list, track, comments("trajectory", 5, null)),
            "learning_items/1/tracks/5/programs/12" to listOf(list, track, program),
            "learning_items/1/programs/12" to listOf(list, program),
            "learning_items/1/programs/12/comments" to listOf(list, program, comments("learning_programs", 12, null)),
            "learning_items/1/categories/3" to listOf(list, LearningItemsMoreScreen::class.java to LearningItemsMoreScreen.Arguments(1, 3)),
            "events/4" to listOf(list),
            "learning_items/1/tracks/abc" to listOf(list),
        ).forEach { (link, expected) ->
            val controller = launch(link)
            assertEquals(link, expected, stack())
            // Each activity is destroyed before the next link is launched, and each link is still
            // expected to give only its own stack.
            controller.pause().stop().destroy()
        }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun programDeeplinkOnTabletOpensTheTabletDetails() {
        launch("learning_items/1/programs/12")
        assertEquals(listOf(list, TabletLearningProgramDetailsScreen::class.java to LearningProgramDetailsArgument(12)), stack())
    }

    @Test
    fun everyMoveOfTheRouterOpensItsScreenWithItsArguments() {
        launch()
        val router = moduleRouter()
        // The filter and the callbacks are held in values, so the expected arguments carry the
        // same instances the moves received and equality can hold.
        val filter = FilterController<com.elberex.core.providers.filter.data.UnionFilter>()
        val callback: (String) -> Unit = {}
        val done: () -> Unit = {}
        val complete: (Boolean) -> Unit = {}
        // Each triple holds a move, the screen class it must push and the arguments it must carry.
        // startScormScreen("T", "u", …) expects ScormArguments with "u" before "T" and "s" after
        // the map. startHtmlScreen likewise expects the url before the title.
        // startMaterialInteractionDnd expects the Mcq screen, and startCommentScreen(12) expects
        // the learning_programs comment type.
        listOf<Triple<() -> Unit, Class<*>, ScreenArguments>>(
            Triple({ router.navigate(R.toTrajecotryScreen(1, 5)) }, track.first, track.second),
            Triple({ router.navigate(R.toLearningItemsFilterScreen(filter)) }, FilterScreen::class.java, FilterScreenArguments(filter)),
            Triple({ router.navigate(R.toLearningItemsMoreScreen(1, 3)) }, LearningItemsMoreScreen::class.java, LearningItemsMoreScreen.Arguments(1, 3)),
            Triple({ router.navigate(R.toCommentScreen("trajectory", 5)) }, ProgramCommentsScreen::class.java, CommentsArguments("trajectory", 5)),
            Triple({ router.navigate(R.toLearningItemsSearchScreen(1)) }, LearningItemsSearchScreen::class.java, LearningItemsSearchScreen.Arguments(1)),
            Triple({ router.startTagsScreen(3, callback) }, LearnProgramTagsScreen::class.java, TagsArgument(3, callback)),
            Triple({ router.startLearnProgramDetailsScreen(1, 12) }, program.first, program.second),
            Triple({ router.startPdfScreen("T", "u", null, done) }, PdfAndroidScreen::class.java, PdfArguments("T", "u", null as PdfSettingsBean?, done)),
            Triple({ router.startScormScreen("T", "u", null, false, "w", "s", mapOf(), callback) }, ProgramScormScreen::class.java,
                ScormArguments("u", "T", null, false, "w", mapOf(), "s", callback)),
            Triple({ router.startHtmlScreen("T", "u", "s", done) }, HtmlScreen::class.java, HtmlArguments("u", "T", done, "s")),
            Triple({ router.startMaterialTestAnswersScreen(2, true, 4) }, LearningProgramsMaterialTestAnswersScreen::class.java,
                LearningProgramsMaterialTestAnswersArguments(2, true, 4)),
            Triple({ router.startMaterialListInteraction(2, 12) }, ListInteractionsScreen::class.java, ListInteractionsScreenArguments(2, 12)),
            Triple({ router.startMaterialInteractionDnd(2, 6, true, complete) }, ProgramMaterialInteractionMcqAndroidScreen::class.java,
                ProgramMaterialInteractionMcqArguments(2, 6, true, complete)),
            Triple({ router.startLongreadScreen(2, "T", "s") }, LongReadScreen::class.java, LongReadScreen.Arguments(2, "T", "s")),
            Triple({ router.startCommentScreen(12) }, ProgramCommentsScreen::class.java, CommentsArguments("learning_programs", 12)),
        ).forEach { (move, screen, arguments) ->
            val size = stack().size
            move()
            // Every move must add exactly one screen.
            assertEquals(size + 1, stack().size)
            assertEquals(screen to arguments, stack().last())
        }
        // The two review moves are checked only by screen class and by the id passed as their
        // second argument, 5.
        router.navigate(R.toEditReviewScreen(4f, 5, 1, 6, true, true, false, true, true))
        assertEquals(EditReviewScreen::class.java, stack().last().first)
        assertEquals(5, (stack().last().second as EditReviewArguments).entityId)
        router.navigate(R.toReviewListScreen(5, 1, 6, true, true, false, true))
        assertEquals(ReviewListScreen::class.java, stack().last().first)
        assertEquals(5, (stack().last().second as ReviewListArguments).itemId)
    }

    @Test
    fun rootMovesReplaceTheWholeStack() {
        launch("learning_items/1/tracks/5")
        val router = moduleRouter()
        // With isSkipHomeScreen true, the list and the track from the link are dropped and program
        // 12 is left alone. The more move below must replace the stack in the same way with its
        // own arguments.
        router.startLearnProgramDetailsScreen(1, 12, isSkipHomeScreen = true)
        assertEquals(listOf(program), stack())
        val more = LearningProgramMoreScreenArguments(3, FilterController())
        router.startLearnProgramMoreScreen(3, more.filterController, isSkipHomeScreen = true)
        assertEquals(listOf(LearningProgramMoreAndroidScreen::class.java to more), stack())
    }

    @Test
    fun videoAndProgramMovesReplaceTheirOwnScreenOnTop() {
        launch()
        val router = moduleRouter()
        // Three video moves must leave a single video screen above the list, carrying the last
        // arguments (12, 4).
        router.startMaterialVideoScreen(12, 2)
        router.startMaterialVideoScreen(12, 3)
        router.goBackToVideo(12, 4)
        assertEquals(listOf(list, ProgramVideoAndroidScreen::class.java to ProgramVideoScreenArguments(12, 4)), stack())

        // Two toProgramScreen moves with replace true must leave the stack at 3: list, video and
        // one details screen. That screen holds program 13, with trackId 5 as its parentId.
        router.navigate(R.toProgramScreen(12, replace = true))
        router.navigate(R.toProgramScreen(13, trackId = 5, replace = true))
        assertEquals(3, stack().size)
        val details = stack().last().second as LearningProgramDetailsArgument
        assertEquals(listOf(13, 5), listOf(details.id, details.parentId))
    }

    @Test
    fun marksLeadBackToTheTrackAndTheProgram() {
        // The link gives list, track, program 12 and comments 42 as the starting stack.
        val activity = launch("learning_items/1/tracks/5/programs/12/comments/42").get()
        val router = moduleRouter()
        // A test screen is pushed, then goBackToLearningProgramScreen must pop down to the
        // program, dropping both the test screen and the comments.
        router.startMaterialTestScreen(2, 12)
        router.goBackToLearningProgramScreen()
        assertEquals(listOf(list, track, program), stack())
        // backToTrack pops the program and leaves the track on top.
        router.backToTrack()
        assertEquals(listOf(list, track), stack())
        router.navigate(Navigation.Back())
        router.navigate(Navigation.Back())
        // The two back moves empty the stack. Idling the main looper runs the posted work before
        // the test checks that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(), stack())
        assertTrue(activity.isFinishing)
    }
}
