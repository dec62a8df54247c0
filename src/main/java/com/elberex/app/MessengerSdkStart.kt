package com.elberex.app

import com.elberex.core.app.BaseApp
import java.io.File
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.IRobotWebviewRepository
import us.zoom.proguard.ZmSdkStart
import us.zoom.proguard.ZmMessengerInst
import us.zoom.zmsg.repository.OpenWebviewForRobotRepository

/**
 * Starts the embedded messenger SDK on the engine's messenger instance and registers that instance
 * and the robot-webview repository in the assembly. The engine library is the file named by the
 * system property `zm.engine.lib` (set by the build), else the build's `target/libzmengine.so`.
 */
fun BaseApp.startMessengerSdk() {
    val messengerInst = EngineMessengerInst()
    assembly.bind(ZmMessengerInst::class.java) { messengerInst }
    assembly.bind(IRobotWebviewRepository::class.java) { OpenWebviewForRobotRepository(messengerInst) }
    ZmSdkStart.start(this, messengerInst, engineLibrary)
}

/**
 * A copy of the engine library for the class loader running the app: a library file loads into one
 * class loader only, and Robolectric may start the app in several.
 */
private val engineLibrary: String by lazy {
    val built = File(System.getProperty("zm.engine.lib") ?: "target/libzmengine.so")
    val copy = File.createTempFile("libzmengine", ".so").apply { deleteOnExit() }
    built.copyTo(copy, overwrite = true).path
}
