package com.elberex.learningprograms.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.router.Router
import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.CoreRoutes
import com.elberex.stub.server.LearningItemsRoutes
import com.elberex.stub.server.TrackDetailsRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app started from its launcher with a link, on the server stand-in seeded with track 5 of module
 * 1 (programs 12, passed, and 13, locked), its statistic, nodes and next node, the user 3 and [extra]
 * top-level data.
 */
class TrackApp(private val extra: String = "") : ExternalResource() {
    lateinit var server: BackendServer

    val data: JsonObject get() = server.data

    override fun before() {
        server = BackendServer(JsonParser.parseString(
            """{"user": {"id": 3, "firstName": "Ann", "lastName": "Lee"},
            "learning_items": [
              {"id": 5, "entityType": "learning_track", "moduleId": 1, "name": "Onboarding", "description": "Learn **the basics**",
               "category": {"id": 2, "name": "Start"}, "isRequired": true, "inRating": true, "maxPoints": 10,
               "deadline": {"time": 2000000000, "warning": 0}, "markCount": 6, "mark": 4.5, "isFeedbackAvailable": true,
               "isFeedbackCommentAvailable": true, "isAnotherUserFeedbackAvailable": true, "allowCommenting": true,
               "countComments": 4, "countNewComments": 1, "certificatesCount": 1, "trackOrder": [12, 13]},
              {"id": 12, "entityType": "learning_program", "moduleId": 1, "name": "Safety", "isDirectAvailable": false, "maxPoints": 5},
              {"id": 13, "entityType": "learning_program", "moduleId": 1, "name": "Tools", "isDirectAvailable": false, "maxPoints": 5}],
            "learning_item_statistics": [{"id": "learning_track_5", "status": "in_progress", "percent": 45, "points": 3}],
            "learning_program_statistics": [{"id": 12, "status": "completed", "percent": 100, "points": 5}],
            "learning_track_nodes": {"5": [{"id": 12, "isLocked": false}, {"id": 13, "isLocked": true}]},
            "learning_track_next_nodes": {"5": {"type": "available", "id": 13}} $extra}"""
        ).asJsonObject)
        CoreRoutes.register(server)
        LearningItemsRoutes.register(server)
        TrackDetailsRoutes.register(server)
        server.start(8089)
    }

    /**
     * Lets the app's last requests (the track's viewed event among them) reach this server, then
     * closes the screens, so that none reaches the server of the next test.
     */
    override fun after() {
        var seen = -1
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = server.received.size
            if (now == seen && server.received.any { it.startsWith("PUT /process/events") }) break
            seen = now
            Thread.sleep(100)
        }
        router.stack.forEach { it.destroy() }
        server.stop()
    }

    fun start(link: String = "https://elberex.app/learning_items/1/tracks/5"): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    val router: Router<*> get() = BaseApp.getApplication().assembly.getInstance(Router::class.java)

    val top: ElberexScreen get() = router.stack.last() as ElberexScreen

    /** Runs the main thread until [done] holds (the app's requests go over the network). */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** Lays the screen out so that its lists bind their rows. */
    fun layout(view: View = top.root) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    fun rows(list: RecyclerView): List<View> {
        layout()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
