/*
 * Checks how the profile interactor turns backend data into profile widgets, tabs and a header
 * item. Every test first calls start, which launches the stub backend on a JSON payload, stores
 * user 5 in UserStorage and takes the interactor from the app's assembly; @After then stops that
 * server. The first two tests read server widgets through getWidgets, and the second also edits
 * the stub's data in place to reach the local fallback. The third fills the local stores first, by
 * syncing attestation and loading learning items and favorites, and only then calls
 * getLocalWidgets.
 */
package com.elberex.profile

import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.commonresources.data.api.ApiFile
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.PersonalData
import com.elberex.core.data.PointsComponent
import com.elberex.core.data.ProfileWidgetTypes
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.db.ProfileData
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.Chief
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.learningTrackFavorite
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.WidgetListComponentData
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.profile.screens.profile.ProfileMainInteractor
import com.elberex.stub.server.BackendServer
import com.google.gson.JsonParser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileWidgetsTest {
    private lateinit var server: BackendServer
    /**
     * Groups stored with the user. The server profile carries none, and the first test expects
     * these groups to survive the profile refresh.
     */
    private val groups = listOf(GroupBean(4, "Sales", null))

    /**
     * The user is saved after the server starts and before the interactor is fetched. The cast
     * holds only while the assembly binds BaseProfileMainInteractor to ProfileMainInteractor;
     * otherwise it throws ClassCastException.
     */
    private fun start(data: String): ProfileMainInteractor {
        server = startProfileServer(data)
        instance<UserStorage>().saveUser(
            User(5, "ann", "Ann", "Lee", "", "", ApiFile(null, 0), groups, User.Role.USER, false, 0, Chief(null, null, null))
        )
        return instance<BaseProfileMainInteractor>() as ProfileMainInteractor
    }

    @After
    fun stop() = server.stop()

    /**
     * Server profile for user 5. The first test expects userType 1 and verified 1 to turn the
     * stored USER into a BOSS with a verified email.
     */
    private val profile = """{"id":5,"login":"ann","firstname":"Ann","lastname":"Lee","email":"a@b.c","phone":"1",
        "avatar":{"url":"http://a/1.png","size":1},"userType":1,"verified":1,"allowSkipMaterial":0,"chief":{"name":"Bob"},
        "personalData":{"isAvailable":1,"status":"check"},"lastActive":100}"""
    /**
     * Results widget with a tests row of 7 successes and 3 failures, and an events row for module
     * 4 whose amounts are all zero. No payload here declares module 4.
     */
    private val results = """{"id":2,"type":"results","data":[
        {"type":"tests","moduleId":3,"title":"Tests","amount":{"success":7,"failure":3,"pending":0}},
        {"type":"events","moduleId":4,"title":"Events","amount":{"success":0,"failure":0,"pending":0}}]}"""
    private val rating = """{"id":3,"type":"rating","data":{"place":2,"points":150}}"""
    /**
     * Three badges over categories A, B and C. A holds awarded badges worth 5 and 10, B holds the
     * unawarded 20, and C holds none.
     */
    private val badges = """{"id":4,"type":"badge","data":{"badges":[
        {"assignmentId":11,"categoryId":1,"name":"b","icon":"i","scores":5,"isNew":1,"isAwarded":1},
        {"assignmentId":12,"categoryId":1,"name":"a","icon":"i","scores":10,"isAwarded":1,"comment":"well"},
        {"assignmentId":13,"categoryId":2,"name":"c","icon":"i","scores":20,"isAwarded":0}],
        "categories":[{"id":1,"name":"A"},{"id":2,"name":"B"},{"id":3,"name":"C"}]}}"""
    private val personalData = """{"id":5,"type":"personal_data"}"""

    /**
     * Builds the full payload. The evaluations module 3 is always available, module 20 follows
     * personalDataOn, and the widget JSON strings are joined with commas into the profile's widget
     * array.
     */
    private fun data(vararg widgets: String, personalDataOn: Boolean = false) =
        """{"modules":[{"id":3,"type":"evaluations","title":"Tests","isAvailable":true},
        {"id":20,"type":"personal_data","isAvailable":$personalDataOn}],
        "profile":{"profile":$profile,"widgets":[${widgets.joinToString()}]}}"""

    @Test
    fun `server widgets are mapped, filtered and sorted, and the user is saved with the stored groups`() = runBlocking {
        // Five widgets go in, and only ids 2 and 4 are expected in the list. Rating (3) turns up
        // as the header, and personal data (5) is absent while module 20 is off.
        val interactor = start(data("""{"id":1,"type":"favorites","data":{"favorites":[]}}""", results, rating, badges, personalData))
        val tabs = interactor.getWidgets(0, 0)

        assertEquals(listOf(2, 4), tabs.widgets.map { it.id })
        val rows = tabs.widgets[0].data as WidgetList<*>
        // Only the tests row is kept; the all-zero events row is dropped.
        assertEquals(listOf("tests"), rows.map { (it as ResultData).type })
        assertTrue((rows[0] as ResultData).showTotalCount)

        val reward = tabs.widgets[1].data as RewardDataComponent
        // Category points sum the awarded badges. A gets 5 + 10 = 15, and B gets 0 because its
        // only badge is not awarded. C has no badges and gets no entry, so three categories yield
        // two.
        assertEquals(listOf(15, 0), reward.categories.map { (it.data[PointsComponent::class.java] as PointsComponent).points })
        // Titles are the scores with a plus sign. The expected order puts badge 12 (name a) before
        // 11 (name b) and leaves the unawarded 13 last. The next asserts tie 12 to its comment, 11
        // to isNew and 13 to the lock.
        assertEquals(listOf("+10", "+5", "+20"), reward.badges.map { it.get<TitleDescriptionComponent>().title })
        assertTrue(reward.badges[0].data.containsKey(HasCommentComponent.javaClass))
        assertTrue(reward.badges[1].data.containsKey(IsNewComponent.javaClass))
        assertTrue(reward.badges[2].data.containsKey(IsLockComponent.javaClass))
        assertEquals(listOf("A", "A", "B"), reward.badges.map { it.get<CategoryComponent>().category })

        assertEquals(2, (tabs.profile.item as ProfileRatingWidgetDataItem).place)
        // One tab with a count of 0, which matches the empty favorites list in the payload.
        assertEquals(listOf(0), tabs.tabs.map { it.count })
        with(instance<UserStorage>().user) {
            assertEquals(User.Role.BOSS, role)
            assertTrue(isEmailVerified)
            assertEquals(groups, this.groups)
        }
    }

    @Test
    fun `the header falls back to the results, personal data shows when on, and an empty profile gives local widgets`() = runBlocking {
        // Personal data is switched on, and the stored ProfileData supplies its status, so widget
        // 5 now shows.
        val interactor = start(data(results, personalData, personalDataOn = true))
        instance<ProfileDataProvider>().addObject(ProfileData().apply { id = 5; personalData = PersonalData(1, "filling") })
        val tabs = interactor.getWidgets(0, 0)
        assertEquals(listOf(2, 5), tabs.widgets.map { it.id })
        assertEquals(listOf(ProfileWidgetTypes.TYPE_PERSONAL_DATA, ProfileWidgetTypes.TYPE_FAVORITES), tabs.tabs.map { it.id })
        // With no rating widget the header falls back to the results: 7 successes out of 7 + 3 =
        // 10 counted answers give 70 percent.
        with(tabs.profile.item as ProfileResultsWidgetDataItem) {
            assertEquals(70, percent)
            assertEquals(10, total)
        }

        // Edits the stub's JsonObject in place, so the next request returns only the rating
        // widget. The expected result is the locally built set, with an OfflineWidget of reason 1
        // and no header item.
        server.data.getAsJsonObject("profile").add("widgets", JsonParser.parseString("[$rating]"))
        val local = interactor.getWidgets(0, 0)
        assertEquals(1, (local.widgets.single { it is OfflineWidget } as OfflineWidget).reason)
        assertNull(local.profile.item)
    }

    @Test
    fun `local widgets are built from the stored tests, interviews and learning items`() = runBlocking {
        // Module 3 sets percentGood to 70. Attestation holds test A on turn 0, test B with 15 of
        // 20 scores and one completed interview. Of the twelve learning programs, program 1 is
        // completed, 2 failed and 3 is in progress.
        val interactor = start("""{"modules":[{"id":1,"type":"results","isAvailable":true},
            {"id":3,"type":"evaluations","title":"Tests","isAvailable":true,"defaultSettings":{"percentGood":70}},
            {"id":7,"type":"learning_items","title":"Courses","isAvailable":true}],
          "attestation":{"levels":[{"id":1,"order":1}],
            "tests":[{"id":1,"name":"A","order":1,"maxScores":10,"levelId":1},{"id":2,"name":"B","order":2,"maxScores":20,"levelId":1}],
            "testStatistics":[{"id":1,"currentTurn":0},{"id":2,"currentTurn":1,"userScores":15}],
            "interviews":[{"id":1}],"interviewStatistics":[{"id":1,"completed":true}]},
          "learning_items":[${(1..12).joinToString { """{"id":$it,"entityType":"learning_program","moduleId":7,"name":"P$it","order":$it}""" }}],
          "learning_program_statistics":[{"id":1,"status":"completed","percent":100},{"id":2,"status":"fail"},{"id":3,"status":"in_progress","percent":45}]}""")
        // Turns the listener-based sync into a suspending wait. onFinish completes the deferred,
        // and onError makes await rethrow, so local data is never read before the sync ends.
        val synced = CompletableDeferred<Unit>()
        instance<AttestationSynchronizationService>().sync(object : UpdateListener {
            override fun onFinish() { synced.complete(Unit) }
            override fun onError(error: Throwable) { synced.completeExceptionally(error) }
        })
        synced.await()
        instance<LearningItemsRepository>().loadContent(7)
        (1..25).forEach { instance<FavoritesService>().updateFavorite(learningTrackFavorite(it, "T$it", 7, "", null, 1, "", 0, 0, true)) }

        val tabs = interactor.getLocalWidgets(0)

        assertEquals(listOf("favorites", "offline", "results", "test", "learning_items"), tabs.widgets.map { it.type })
        // 25 favorites are stored but the widget lists 20, while the tab count on the next line
        // reports all 25.
        assertEquals(20, (tabs.widgets[0].data as WidgetListComponentData).size)
        assertEquals(listOf(25), tabs.tabs.map { it.count })
        val rows = (tabs.widgets[2].data as WidgetList<*>).map { it as ResultData }
        assertEquals(listOf("tests", "interviews", "learning_items"), rows.map { it.type })
        // Rows as success, failure, pending. Tests give 1, 0, 1, interviews give 1, 0, 0 from the
        // one completed interview, and learning items give 1, 1, 10: the completed and the failed
        // program plus the other ten of twelve.
        assertEquals(listOf(listOf(1, 0, 1), listOf(1, 0, 0), listOf(1, 1, 10)),
            rows.map { listOf(it.amount.success, it.amount.failure, it.amount.pending) })
        assertEquals(listOf("A", "B"), (tabs.widgets[3].data as TestData).tests.map { it.name })
        val programs = tabs.widgets[4].data as WidgetListComponentData
        // Ten of the twelve programs appear, and the widget's order field equals its position, 4.
        assertEquals(10, programs.size)
        assertEquals(4, tabs.widgets[4].order)
        // The header totals every counted item: 2 tests + 1 interview + 12 programs = 15. That
        // holds 1 + 1 + 1 = 3 successes, which is 20 percent.
        with(tabs.profile.item as ProfileResultsWidgetDataItem) {
            assertEquals(20, percent)
            assertEquals(15, total)
        }
    }

    /**
     * Reads a component from the data map by its class key and casts it to the requested type.
     */
    private inline fun <reified T> ComponentData.get(): T = data[T::class.java] as T
}
