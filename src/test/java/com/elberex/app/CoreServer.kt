package com.elberex.app

import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.CoreRoutes
import com.google.gson.JsonParser

/** The server stand-in with the core endpoints, on the app's server address, holding [data]. */
fun startCoreServer(data: String): BackendServer =
    BackendServer(JsonParser.parseString(data).asJsonObject).also { CoreRoutes.register(it) }.start(8089)
