/*
 * Robolectric tests of the app's video conference object against the SDK meeting service, whose
 * commands list records each call as a string such as "join 111 Ann pw". noMeeting leaves any
 * meeting, runs pending main-looper work and clears that list, so each test sees only its own
 * calls. The tests cover joining and the meeting screen's lifecycle, refusal when data is missing,
 * switching between meetings, and how the signing token is encoded.
 */
package com.elberex.conference

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.belrozo.annotate.AnnoToolType
import com.belrozo.annotate.AnnoUtil
import com.belrozo.annotate.util.ToolbarConfigHelper
import com.elberex.app.ElberexApp
import com.elberex.conference.zoom.MyMeetingActivity
import com.elberex.conference.zoom.ZoomSDKHelper
import com.elberex.conference_api.VideoConference
import com.elberex.conference_api.VideoConferenceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import us.zoom.meeting.ZmSwitchSceneHost
import us.zoom.proguard.AttendeeTipManager
import us.zoom.proguard.SwitchSceneHostProvider
import us.zoom.sdk.ZoomSDK

@RunWith(RobolectricTestRunner::class)
class VideoConferenceTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()
    /**
     * Robolectric records started activities for the whole app, so this plain activity's shadow
     * exposes the meeting screen that the conference launches.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val engine = ZoomSDK.getInstance().meetingService

    /** A conference from the app, given the app's keys (signing needs them) and [params]. */
    private fun conference(vararg params: Pair<String, String>): VideoConference =
        app.assembly.getInstance(VideoConferenceProvider::class.java).getVideoConference()
            .apply { setConferenceParams(hashMapOf<String?, String?>("app_key" to "K", "app_secret" to "S", *params)) }

    @Before
    fun noMeeting() {
        engine.leaveCurrentMeeting(true)
        // Idling before the clear lets work posted by the leave, or left over from an earlier
        // test, record its command now rather than during this test.
        shadowOf(Looper.getMainLooper()).idle()
        engine.commands.clear()
    }

    @Test
    fun joinReachesTheEngineAndBackLeavesTheMeetingScreen() {
        val conference = conference("meeting_id" to "111", "user_name" to "Ann", "password" to "pw")
        conference.joinMeeting()
        // The join command carries the meeting id, the user name and the password, in that order.
        assertEquals(listOf("join 111 Ann pw"), engine.commands)
        assertTrue(conference.isConferenceRunning())

        val shown = shadowOf(activity).nextStartedActivity
        assertEquals(MyMeetingActivity::class.java.name, shown.component?.className)
        val tips = AttendeeTipManager.getInstance()
        val meeting = Robolectric.buildActivity(MyMeetingActivity::class.java, shown).setup()
        val screen = meeting.get()
        assertEquals(emptyList<Boolean>(), tips.shownTips)

        // while the screen is open its scene queries ask its host, and the annotation session keeps the last tool
        val host = SwitchSceneHostProvider.getHost() as ZmSwitchSceneHost
        assertFalse(screen.sceneInfo.isSignLanguageOrdered)
        host.setOrderSignLanguage(true)
        host.allowGalleryView(3)
        // The scene info reads the registered host's state, so the flags set on the host show
        // through at once.
        assertTrue(screen.sceneInfo.isSignLanguageOrdered)
        assertTrue(screen.sceneInfo.isMeetSwitchToSpotlightedView)
        AnnoUtil.getAnnoDataMgr()!!.curToolType = AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER
        ToolbarConfigHelper.saveLastTool()
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, ToolbarConfigHelper.getLastTool())
        tips.setWaitingCount(2)
        // The waiting count of 2 yields a shown tip only after a pause and resume, as a single
        // entry false.
        meeting.pause().resume()
        assertEquals(listOf(false), tips.shownTips)

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        meeting.pause().stop().destroy()
        // Destroying the screen unregisters the scene host and drops the annotation data, so both
        // lookups return null.
        assertNull(SwitchSceneHostProvider.getHost())
        assertNull(AnnoUtil.getAnnoDataMgr())
        // The tip manager is a singleton that keeps its count and shown list across tests, so both
        // are reset here.
        tips.setWaitingCount(0)
        tips.shownTips.clear()

        conference.stopWork()
        // stopWork sends leave with true as the final command, and the conference then reports
        // that it is not running.
        assertEquals("leave true", engine.commands.last())
        assertFalse(conference.isConferenceRunning())
    }

    @Test
    fun missingDataShowsToastAndCallsNothing() {
        conference("meeting_id" to "222").joinMeeting()
        // Parameters persist across conferences from the provider: this one still has meeting id
        // 222 from the line above and adds the user name, but it lacks the user id and token that
        // a start needs.
        val conference = conference("user_name" to "Ann")
        conference.startMeeting()
        assertEquals(emptyList<String>(), engine.commands)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.events_unable_to_start_or_join_zoom_not_enough_data_from_server_error), ShadowToast.getTextOfLatestToast())

        conference.setConferenceParams(hashMapOf("user_id" to "7", "zoom_access_token" to "tok"))
        // With the user id and token merged in, the start goes through using meeting id 222 and
        // the name Ann set earlier.
        conference.startMeeting()
        assertEquals(listOf("start 222 Ann 1 tok"), engine.commands)
    }

    @Test
    fun otherMeetingIsLeftFirstAndTheSameIsBroughtBack() {
        conference("meeting_id" to "111", "user_name" to "Ann").joinMeeting()
        val second = conference("meeting_id" to "222")
        // Joining 222 while in 111 first sends the join, then leaves the current meeting and joins
        // again once the main looper runs.
        second.joinMeeting()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("join 111 Ann null", "join 222 Ann null", "leave true", "join 222 Ann null"), engine.commands)
        assertEquals(222L, engine.currentRtcMeetingNumber)

        engine.commands.clear()
        second.joinMeeting()
        // Joining the meeting already in progress sends the join and then returns to that meeting
        // instead of leaving it.
        assertEquals(listOf("join 222 Ann null", "return 222"), engine.commands)

        engine.commands.clear()
        conference("meeting_id" to "333", "user_id" to "7", "zoom_access_token" to "tok").startMeeting()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start 333 Ann 1 tok", "leave true", "start 333 Ann 1 tok"), engine.commands)
        assertEquals(333L, engine.currentRtcMeetingNumber)
    }

    @Test
    fun tokenSegmentsAreBase64Url() {
        val token = ZoomSDKHelper.Token.Jwt(ZoomSDKHelper.Token.Algorithm.Hs256(), mapOf("appKey" to "???")).sign("S")
        // The second dot-separated segment is the payload. Its expected text has an underscore and
        // no padding, which only the URL-safe unpadded alphabet produces.
        assertEquals("eyJhcHBLZXkiOiI_Pz8ifQ", token.split(".")[1])
    }
}
