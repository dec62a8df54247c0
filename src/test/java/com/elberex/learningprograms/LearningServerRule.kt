package com.elberex.learningprograms

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.view.MaterialComponentView
import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.LearningItemsRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The server stand-in on the app's server port with the learning-items routes, seeded with module 1:
 * categories 1 and 2, category 1 holding 25 programs (1..25, program 1 new
 * and in progress at 45%, with a deadline) and track 5 (4 comments, 1 new).
 */
class LearningServerRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        val data = JsonParser.parseString(
            """{"learning_categories": [${(1..2).joinToString { """{"id":$it,"moduleId":1,"name":"Category $it"}""" }}],
            "learning_items": [
              {"id":5,"entityType":"learning_track","moduleId":1,"name":"Track 5","category":{"id":2,"name":"Category 2"},"order":0,"countComments":4,"countNewComments":1},
              ${(1..25).joinToString { """{"id":$it,"entityType":"learning_program","moduleId":1,"name":"Program $it","category":{"id":1,"name":"Category 1"},"order":$it,"maxPoints":10${if (it == 1) ""","deadline":{"time":2000000000,"warning":0}""" else ""}}""" }}],
            "learning_program_statistics": [{"id":1,"status":"in_progress","isNew":true,"points":4,"percent":45}]}"""
        ).asJsonObject
        server = BackendServer(data)
        LearningItemsRoutes.register(server)
        server.start(8089)
    }

    override fun after() = server.stop()

    val data: JsonObject get() = server.data

    companion object {
        inline fun <reified T> get(): T = BaseApp.getApplication().assembly.getInstance(T::class.java)
    }
}

/** Runs the main looper until [done] holds (up to about 4 s), for answers of the server to arrive. */
fun idleUntil(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The texts shown under [view]. */
fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** The shown item card named [name] under [list]. */
fun card(list: View, name: String) = views(list).filterIsInstance<MaterialComponentView>().first { name in texts(it) }
