/*
 * Tests ProfileMainInteractor against a profile server that is started before each test and
 * stopped after it. The server is seeded with a messages module, a link token, three messages and
 * two employees. The interactor is taken from the app's binding for BaseProfileMainInteractor. The
 * tests cover likes, finding employees by manager, token links, the message count, syncing a seen
 * reward, marking info materials seen, removing a favourite and the online state.
 */
package com.elberex.profile

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.elberex.core.SystemExt
import com.elberex.core.data.Reward
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.learningTrackFavorite
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.RewardDto
import com.elberex.info.data.local.InfoMaterial
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialStatistic
import com.elberex.info.data.providers.InfoCompoundProvider
import com.elberex.info.data.providers.InfoDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.profile.screens.profile.ProfileMainInteractor
import com.elberex.stub.server.BackendServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileActionsTest {
    private lateinit var server: BackendServer
    private lateinit var interactor: ProfileMainInteractor

    @Before
    fun start() {
        server = startProfileServer("""{"modules":[{"id":8,"type":"messages","isAvailable":true}],"linkToken":"abc",
            "messages":[{"id":1,"isNew":1},{"id":2,"isNew":0},{"id":3,"isNew":1}],
            "employees":[{"id":1,"firstName":"Ann","lastName":"Lee","managerId":5},{"id":2,"firstName":"Bob","lastName":"Ray","managerId":6}]}""")
        // The cast holds only while the bound implementation is ProfileMainInteractor.
        interactor = instance<BaseProfileMainInteractor>() as ProfileMainInteractor
    }

    @After
    fun stop() = server.stop()

    @Test
    fun `likes, employees, links and the messages count come from the server, and a failed count sync still ends`() = runBlocking {
        assertEquals(1, interactor.sendLike(LikeDto("info_material", 3)).blockingGet().success)
        // A second like of the same material returns a success value of 2 instead of 1.
        assertEquals(2, interactor.sendLike(LikeDto("info_material", 3)).blockingGet().success)
        // Only employee 1 has managerId 5.
        assertEquals(listOf(1), interactor.getEmployeeDetailArgs(5).map { it.id })
        // The token is added as a query parameter only when the second argument is true.
        assertEquals("https://x.org/a?token=abc", interactor.getExternalLink("https://x.org/a", true))
        assertEquals("https://x.org/a", interactor.getExternalLink("https://x.org/a", false))

        assertEquals(0, interactor.getMessagesCount())
        interactor.updateMessageCount()
        // Messages 1 and 3 are the ones with isNew 1, which gives 2.
        assertEquals(2, interactor.getMessagesCount())
        server.stop()
        // With the server stopped, the sync must still return within 5 seconds and keep the last
        // count of 2.
        withTimeout(5000) { interactor.updateMessageCount() }
        assertEquals(2, interactor.getMessagesCount())
    }

    @Test
    fun `a seen reward is kept until the server has it`() {
        interactor.sendRewardIsNew(Reward(RewardDto(42, 1, "a", "i", 5, null, 1, 1), ""))
        // The reward is sent in the background, so the test polls up to 100 × 50 ms for the server
        // to record it.
        repeat(100) { if (!server.data.has("viewedRewards")) Thread.sleep(50) }
        assertEquals("[42]", server.data.get("viewedRewards").toString())
        // The id stays in the local provider until the server has it, and is then cleared.
        repeat(100) { if (instance<RewardsIsNewProvider>().getIds().isNotEmpty()) Thread.sleep(50) }
        assertEquals(emptyList<Int>(), instance<RewardsIsNewProvider>().getIds())
    }

    @Test
    fun `an info material is marked seen and viewed once`() = runBlocking {
        val info = instance<InfoDaoProvider>()
        DaoExtender<Int, InfoMaterial>(info, InfoMaterial::class.java).addObject(InfoMaterial().apply { id = 10; categoryId = 4 })
        // Material 10 has only its material record with category 4; material 11 has only a
        // statistic, with view date 5.
        DaoExtender<Int, InfoMaterialStatistic>(info, InfoMaterialStatistic::class.java).addObject(InfoMaterialStatistic(11, 5, false, false))

        interactor.clearInfoIsNew(10)
        interactor.clearInfoIsNew(11)

        val (unknown, viewed) = instance<InfoCompoundProvider>().getMaterialStatistic(intArrayOf(10, 11))
        assertFalse(unknown.isNew)
        // Material 10 gets a new statistic that is no longer new and was viewed within the last 5
        // seconds.
        assertTrue(unknown.viewDate >= SystemExt.currentTimeSeconds() - 5)
        // Material 11 keeps its view date of 5, so an existing view is not overwritten.
        assertEquals(5, viewed.viewDate)
        // Only material 10 gets an InfoMaterialIsNew record, which carries its category 4.
        assertEquals(listOf(10 to 4), DaoExtender<Int, InfoMaterialIsNew>(info, InfoMaterialIsNew::class.java).list.map { it.id to it.categoryId })
    }

    @Test
    fun `a favourite is removed`() = runBlocking {
        val favorites = instance<FavoritesService>()
        favorites.updateFavorite(learningTrackFavorite(3, "T", 7, "", null, 1, "", 0, 0, true))
        // The "trajectory" key with id 3 refers to the learning track favourite added above.
        interactor.updateFavorite("trajectory", 3)
        assertEquals(0, favorites.getFavorites().size)
    }

    @Test
    fun `online follows the device's network`() {
        assertTrue(interactor.isOnline())
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Once the shadow has no active network, isOnline reports false.
        assertFalse(interactor.isOnline())
    }
}
