/*
 * Checks how chat-protocol events raised by the engine reach listeners on a messenger UI.
 * Listeners are asked from the highest priority down, and the first one returning true stops the
 * rest. Each recorded call shows the listener's name and the event's arg1 and trace id. The test
 * also checks that the UI is cached per type info and that the type info has a text form.
 */
package com.belrozo.msgapp.jni

import com.belrozo.msgapp.ZmMessageInstTypeInfo
import com.belrozo.msgapp.model.ChatProtEventType
import com.belrozo.msgapp.model.UrlLaunchErrorCode
import com.belrozo.videobox.ptapp.EngineCallbacks
import com.elberex.core.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.ChatProtEventListener
import us.zoom.proguard.ChatProtEventParams
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.ZmMessengerInst

/** Chat-protocol events from the engine to the listeners of the app's messenger instance. */
@RunWith(RobolectricTestRunner::class)
class ZmBaseMsgUITest {
    /**
     * The messenger instance comes from the application's assembly and is cast to reach getMsgUI.
     */
    private val inst = BaseApp.application.assembly.getInstance(ZmMessengerInst::class.java) as EngineMessengerInst
    /**
     * Each entry records one listener call, in call order.
     */
    private val calls = mutableListOf<String>()

    private fun listener(name: String, priority: Int, consumes: Boolean) = object : ChatProtEventListener {
        override fun onChatProtEvent(type: ChatProtEventType, params: ChatProtEventParams, errorCode: UrlLaunchErrorCode): Boolean {
            calls += "$name ${params.arg1} ${params.traceId}"
            return consumes
        }

        override fun getPriority() = priority
    }

    /**
     * Raises sinkChatProtEvent through the engine callback helper, with the given arg1 and the
     * trace id "trace".
     */
    private fun raise(ui: ZmBaseMsgUI, arg1: String) =
        EngineCallbacks.raise(ui, "sinkChatProtEvent", 1L, arg1, "b", "c", 0L, "", "", 0L, 0L, 0L, "trace", 0L)

    @Test
    fun eventsGoByDescendingPriorityUntilConsumed() {
        val ui = inst.getMsgUI(ZmMessageInstTypeInfo(1, 2))
        // Equal type info gives back the same UI object.
        assertSame(ui, inst.getMsgUI(ZmMessageInstTypeInfo(1, 2)))
        assertEquals(true, ui.isInitialized)
        ui.addSinkChatProtListener(listener("low", 2, consumes = true))
        ui.addSinkChatProtListener(listener("high", 5, consumes = false))
        // For e1, high (5) returns false, so low (2) is asked next and consumes it.
        raise(ui, "e1")
        val top = listener("top", 9, consumes = true)
        ui.addSinkChatProtListener(top)
        // For e2, top (9) consumes first, so high and low are not recorded.
        raise(ui, "e2")
        ui.removeSinkChatProtListener(top)
        // Listeners were only added to the chat type 2 UI, so the event on type 3 records nothing.
        raise(inst.getMsgUI(ZmMessageInstTypeInfo(1, 3)), "other")
        assertEquals(listOf("high e1 trace", "low e1 trace", "top e2 trace"), calls)
        assertEquals("ZmMessageInstTypeInfo{mZmMessageInstType=1, mChatType=2}", ZmMessageInstTypeInfo(1, 2).toString())
    }
}
