package com.elberex.profile

import com.elberex.core.app.BaseApp
import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.CoreRoutes
import com.elberex.stub.server.LearningItemsRoutes
import com.elberex.stub.server.ProfileRoutes
import com.google.gson.JsonParser

/** The server stand-in with the core, learning-items and profile endpoints on the app's server address, holding [data]. */
fun startProfileServer(data: String): BackendServer =
    BackendServer(JsonParser.parseString(data).asJsonObject).also {
        CoreRoutes.register(it)
        LearningItemsRoutes.register(it)
        ProfileRoutes.register(it)
    }.start(8089)

inline fun <reified T> instance(): T = BaseApp.getApplication().assembly.getInstance(T::class.java)
