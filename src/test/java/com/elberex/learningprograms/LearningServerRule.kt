package com.elberex.learningprograms

import com.elberex.core.app.BaseApp
import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.LearningItemsRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource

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
