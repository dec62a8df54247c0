/*
 * Sends robot action events through the webview repository and checks which commands reach the
 * fake messenger, whose template and chat session each record their calls. An event pairs a type
 * number with a payload, and only some pairs send anything.
 */
package us.zoom.zmsg.repository

import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.elberex.core.app.BaseApp
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.AddonActionPayload
import us.zoom.proguard.AddonCommand
import us.zoom.proguard.ButtonActionPayload
import us.zoom.proguard.ButtonCommand
import us.zoom.proguard.EngineMessengerInst
import us.zoom.proguard.IRobotWebviewRepository
import us.zoom.proguard.RobotActionEvent
import us.zoom.proguard.ShortcutActionPayload
import us.zoom.proguard.ShortcutCommand
import us.zoom.proguard.ZmMessengerInst

@RunWith(RobolectricTestRunner::class)
class OpenWebviewForRobotRepositoryTest {
    private val assembly = BaseApp.application.assembly
    private val inst = assembly.getInstance(ZmMessengerInst::class.java) as EngineMessengerInst

    @Test
    fun webviewActionsReachTheMessenger() {
        inst.signIn("u1", true)
        // Session "s" is registered, so the addon for "s" reaches it, while session "none" is not
        // registered.
        val session = ZoomChatSession().also { inst.messenger.sessions["s"] = it }
        // The key is robot/app/index, so getShortcutAction("r", "a", 1) finds it and index 2 does
        // not.
        inst.messenger.shortcutActions["r/a/1"] = "open"
        val repository = assembly.getInstance(IRobotWebviewRepository::class.java)
        val shortcut = ShortcutCommand("s", "r", "sc", "m", Supplier { null }, "th", "tr", "/go", "x")
        val button = ButtonCommand("s", "r", "m", "v", "t", "th")

        // The asserts show which events send a command: a shortcut under type 1, a button under
        // type 3 and an addon for session s under type 2. A shortcut under type 2, an addon for
        // the unknown session and a button under type 7 leave no recorded command.
        repository.handleEvent(RobotActionEvent(1, ShortcutActionPayload(shortcut)))
        repository.handleEvent(RobotActionEvent(3, ButtonActionPayload(button)))
        repository.handleEvent(RobotActionEvent(2, AddonActionPayload(AddonCommand("s", "c", "p"))))
        repository.handleEvent(RobotActionEvent(2, ShortcutActionPayload(shortcut)))
        repository.handleEvent(RobotActionEvent(2, AddonActionPayload(AddonCommand("none", "c", "p"))))
        repository.handleEvent(RobotActionEvent(7, ButtonActionPayload(button)))
        repository.clearWebhookCallback()

        // The null from the Supplier shows as null among the recorded shortcut arguments.
        assertEquals(listOf("sendShortcutCommand [s, r, sc, m, null, th, tr, /go, x]",
            "sendButtonCommand [s, r, m, v, t, th]", "clearWebhookCallbackID"), inst.template.commands)
        assertEquals(listOf("sendAddonCommand c p"), session.commands)
        assertEquals("open", repository.getShortcutAction("r", "a", 1))
        assertNull(repository.getShortcutAction("r", "a", 2))
        inst.signOut()
    }

    @Test
    fun withoutAMessengerNothingIsSent() {
        // Built directly on an instance this test never signs in, so the lookup gives null and
        // clearing sends nothing.
        val repository = OpenWebviewForRobotRepository(inst)
        assertNull(repository.getShortcutAction("r", "a", 1))
        repository.clearWebhookCallback()
        assertEquals(emptyList<String>(), inst.template.commands)
    }
}
