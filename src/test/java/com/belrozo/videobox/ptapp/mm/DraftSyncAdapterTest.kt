/*
 * Tests DraftSyncAdapter, the singleton draft cache, through the messenger instance of the running
 * app. Sign-in triggers a drafts request, answered requests fill the cache and post EventBus
 * events, local edits and server pushes change the cache, and sign-out clears it. The engine's
 * draft manager records each command as a string and holds the drafts it answers with, while the
 * nested Events subscriber records every posted event. setUp seeds three drafts in session s1 with
 * a limit of 4, and tearDown signs out so the singleton starts empty for the next test.
 */
package com.belrozo.videobox.ptapp.mm

import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.eventbus.ZMDraftSyncEvent
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftCallbackInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.elberex.core.app.BaseApp
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import us.zoom.proguard.DraftLimitEvent
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.ZmMessengerInst

/** Draft sync in the running app, driven through the engine stand-in behind its messenger instance. */
@RunWith(RobolectricTestRunner::class)
class DraftSyncAdapterTest {
    class Events {
        val all = mutableListOf<String>()

        @Subscribe
        fun on(e: Any) {
            // Each event becomes one string; for ZMDraftEvent null fields are left out, but an
            // empty one still adds a separating space.
            all += when (e) {
                is DraftLimitEvent -> "limit ${e.limitState}"
                is ZMDraftEvent -> listOfNotNull(e.type, e.sessionId, e.extra).joinToString(" ")
                is ZMDraftSyncEvent -> "sync ${e.eventType} ${e.draftId} ${e.activeType}"
                else -> e.toString()
            }
        }
    }

    private val inst = BaseApp.application.assembly.getInstance(ZmMessengerInst::class.java) as EngineMessengerInst
    private val engine = inst.messenger.draftMessageMgr
    private val sync = DraftSyncAdapter.getInstance()
    private val events = Events()

    /**
     * The thread server time is fixed at 77, which reappears in the thread data request, and the
     * thread id is set only when given.
     */
    private fun draft(id: String, session: String, thread: String?, text: String, edited: Long, active: Boolean = true) =
        DraftItemInfo.newBuilder().setDraftId(id).setSessionId(session).setDraft(text).setLastEditingTime(edited)
            .setThreadServerTime(77).setActiveDraft(active).apply { if (thread != null) setThreadId(thread) }.build()

    /**
     * Answering the pending requests completes the initial load.
     */
    private fun signInLoaded(jid: String) {
        inst.signIn(jid, true)
        engine.answerRequests()
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(events)
        // Seed: d0 is the session-level draft hi edited at 10, d1 the t1 thread draft edited at
        // 50, and d2 an inactive t2 draft edited at 60.
        engine.drafts += listOf(draft("d0", "s1", null, "hi", 10), draft("d1", "s1", "t1", "re", 50),
            draft("d2", "s1", "t2", "old", 60, active = false))
        engine.limitCount = 4
    }

    @After
    fun tearDown() {
        inst.signOut()
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun draftsLoadAtSignInIntoTheCaches() {
        inst.signIn("u1", true)
        // Signing in on a good connection sends one request for all drafts, with no session.
        assertEquals(listOf("getSessionMessageDrafts null"), engine.commands)
        engine.answerRequests()

        // The answer posts limit state 1 and two chat-list updates for s1.
        assertEquals(listOf("limit 1", "UPDATE_CHAT_LIST s1", "UPDATE_CHAT_LIST s1"), events.all)
        assertEquals("hi", sync.getDraftItemInfo("s1", null).draft)
        assertEquals(true, sync.hasDraft("s1", "t1"))
        // The inactive d2 counts as no draft and is not taken as the session's latest even though
        // it was edited last, so d1 is latest.
        assertEquals(false, sync.hasDraft("s1", "t2"))
        assertEquals("d1", sync.getLastDraftItemInfoInSession("s1").draftId)
        assertEquals("d1", sync.getDraftIdOfActiveDraft("s1", "t1"))
        // All three drafts are counted; limit 4 gives an approaching threshold of 3, and limit 20
        // in the next test gives 18.
        assertEquals(listOf(3, 4, 3), listOf(sync.draftCount, sync.draftLimit, sync.draftApproaching))
    }

    @Test
    fun aRequestWithoutIdStillSetsTheLimitsAndHandlesPushes() {
        // While the engine is still loading the request stays unanswered, yet the limits are set
        // at once, and a type 1 push for d0 sends its own getMessageDraft.
        engine.loading = true
        engine.limitCount = 20
        inst.signIn("u1", true)
        assertEquals(listOf(20, 18), listOf(sync.draftLimit, sync.draftApproaching))
        engine.pushSync(DraftCallbackInfo.of(1, 0, "d0"), "s1", null)
        assertEquals(listOf("getSessionMessageDrafts null", "getMessageDraft d0"), engine.commands)
    }

    @Test
    fun loadWaitsForAGoodConnection() {
        // Signing in on a bad connection sends nothing; the request goes out only once the
        // connection is good and the main looper has run for 2 seconds.
        inst.signIn("u1", false)
        assertEquals(emptyList<String>(), engine.commands)
        inst.messenger.connectionGood = true
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("getSessionMessageDrafts null"), engine.commands)
    }

    @Test
    fun localEditsChangeTheCaches() {
        signInLoaded("u1")
        // d3, edited at 90, becomes the latest; d4 with empty text is not counted as a draft.
        sync.setDraft("s1", "t3", draft("d3", "s1", "t3", "x", 90))
        sync.setDraft("s1", "t4", draft("d4", "s1", "t4", "", 95))
        assertEquals("d3", sync.getLastDraftItemInfoInSession("s1").draftId)
        assertEquals(false, sync.hasDraft("s1", "t4"))

        // Removing t3 makes d1 latest again. Removing the session's threads drops d1 but keeps the
        // session-level d0, and removing all drafts empties the cache.
        sync.removeDraft("s1", "t3")
        assertEquals("d1", sync.getLastDraftItemInfoInSession("s1").draftId)
        sync.removeThreadInSession("s1")
        assertEquals(listOf(false, true), listOf(sync.hasDraft("s1", "t1"), sync.hasDraft("s1", null)))
        assertEquals("d0", sync.getLastDraftItemInfoInSession("s1").draftId)
        sync.removeAllDrafts()
        assertNull(sync.getDraftItemInfo("s1", null))
    }

    @Test
    fun serverPushesUpdateTheCaches() {
        signInLoaded("u1")
        events.all.clear()
        // A type 2 push deletes d1 from the cache and posts the sync event, a schedule refresh and
        // a chat-list delete update.
        engine.pushSync(DraftCallbackInfo.of(2, 0, "d1"), "s1", "t1")
        assertEquals(false, sync.hasDraft("s1", "t1"))
        assertEquals(listOf("sync 2 d1 UNKNOWN", "REFRESH_SCHEDULE_LIST", "UPDATE_CHAT_LIST_FOR_DELETE s1"), events.all)

        events.all.clear()
        engine.drafts[0] = draft("d0", "s1", null, "new", 20)
        engine.drafts += draft("d5", "s1", "t5", "thread", 30)
        // Type 1 for d0 and type 4 for d5 each fetch their draft by id. After the answers the
        // cache holds the new texts, and the thread draft asks for thread data with its server
        // time 77.
        engine.pushSync(DraftCallbackInfo.of(1, 0, "d0"), "s1", null)
        engine.pushSync(DraftCallbackInfo.of(4, 0, "d5"), "s1", "t5")
        engine.answerRequests()
        assertEquals("new", sync.getDraftItemInfo("s1", null).draft)
        assertEquals("thread", sync.getDraftItemInfo("s1", "t5").draft)
        assertEquals(listOf("getThreadData s1 1 t5 77 1"), inst.messenger.threadDataProvider.commands)
        assertEquals(listOf("UPDATE_CHAT_LIST s1", "UPDATE_CHAT_LIST s1", "sync 1 d0 ACTIVE", "UPDATE_CHAT_LIST s1",
            "sync 4 d5 ACTIVE", "UPDATE_CHAT_LIST s1"), events.all)
    }

    @Test
    fun serverErrorsShowAToastOrPostTheErrorEvent() {
        signInLoaded("u1")
        events.all.clear()
        // Error 109 shows a toast; 5300 posts ERROR_CMK with an empty session id, hence the double
        // space; 999 does neither. None of the errors sends a new request.
        engine.pushSync(DraftCallbackInfo.of(1, 109, "d0"), "s1", null)
        assertEquals("Draft not found.", ShadowToast.getTextOfLatestToast())
        engine.pushSync(DraftCallbackInfo.of(1, 5300, "d0"), "s1", null)
        engine.pushSync(DraftCallbackInfo.of(1, 999, "d0"), "s1", null)
        assertEquals(listOf("ERROR_CMK  5300"), events.all)
        assertEquals(listOf("getSessionMessageDrafts null"), engine.commands)
    }

    @Test
    fun deleteScheduleCommandsTheEngine() {
        signInLoaded("u1")
        sync.deleteSchedule("d0")
        // An empty id sends no command, and deleting a schedule leaves the cached draft in place.
        sync.deleteSchedule("")
        assertEquals(listOf("getSessionMessageDrafts null", "deleteScheduledMessage d0"), engine.commands)
        assertEquals("hi", sync.getDraftItemInfo("s1", null).draft)
    }

    @Test
    fun signOutReleasesAndTheNextSignInLoadsAgain() {
        signInLoaded("u1")
        inst.signOut()
        // After sign-out the cache answers null rather than false, and pushes are ignored until
        // the next sign-in reloads.
        assertNull(sync.hasDraft("s1", null))
        engine.pushSync(DraftCallbackInfo.of(1, 0, "d0"), "s1", null)
        assertEquals(listOf("getSessionMessageDrafts null"), engine.commands)

        signInLoaded("u1")
        assertEquals("hi", sync.getDraftItemInfo("s1", null).draft)
    }

    @Test
    fun aUserSwitchWithoutSignOutHandlesEachPushOnce() {
        signInLoaded("u1")
        // Switching user without signing out must leave one push handler, so the push is fetched
        // exactly once.
        signInLoaded("u2")
        engine.pushSync(DraftCallbackInfo.of(1, 0, "d0"), "s1", null)
        assertEquals(1, engine.commands.count { it == "getMessageDraft d0" })
    }
}
