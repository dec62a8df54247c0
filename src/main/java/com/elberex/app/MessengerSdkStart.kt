package com.elberex.app

import com.elberex.core.app.BaseApp
import java.io.File
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.IRobotWebviewRepository
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.ZmSdkStart
import us.zoom.proguard.pc3
import us.zoom.zmsg.repository.OpenWebviewForRobotRepository

/**
 * Starts the embedded messenger SDK on the engine's messenger instance and registers that instance
 * and the robot-webview repository in the assembly. The engine library is the file named by the
 * system property `zm.engine.lib` (set by the build), else the build's `target/libzmengine.so`.
 */
fun BaseApp.startMessengerSdk() {
    val messengerInst = EngineMessengerInst()
    assembly.bind(pc3::class.java) { messengerInst }
    assembly.bind(MessengerInst::class.java) { messengerInst }
    assembly.bind(IRobotWebviewRepository::class.java) { OpenWebviewForRobotRepository(messengerInst) }
    val engineLibrary = System.getProperty("zm.engine.lib") ?: File("target/libzmengine.so").absolutePath
    ZmSdkStart.start(this, messengerInst, engineLibrary)
}
