/*
 * Forwards robot actions to the native messenger and message-template services taken from the
 * given MessengerInst. handleEvent picks a sender from the action type and payload class. Shortcut
 * lookup and addon commands go through the messenger service. Shortcut commands, button commands
 * and webhook clearing go through the template service. Every call is silently skipped when the
 * needed service is null.
 */
package us.zoom.zmsg.repository

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger

import us.zoom.proguard.IRobotWebviewRepository
import us.zoom.proguard.ButtonCommand
import us.zoom.proguard.ShortcutCommand
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.AddonActionPayload
import us.zoom.proguard.AddonCommand
import us.zoom.proguard.ShortcutActionPayload
import us.zoom.proguard.ButtonActionPayload
import us.zoom.proguard.RobotActionEvent
import us.zoom.proguard.RobotActionPayload

class OpenWebviewForRobotRepository(private val inst: MessengerInst) : IRobotWebviewRepository {

    /**
     * Fetched once on first use and cached, including a null result, which then stays null for
     * this instance.
     */
    private val _mMessengerService: ZoomMessenger? by lazy {
        inst.zoomMessenger
    }

    private val _mTemplateService: ZoomMessageTemplate? by lazy {
        inst.zoomMessageTemplate
    }

    override fun getShortcutAction(
        robotJid: String,
        actionId: String,
        role: Int
    ): String? {
        return _mMessengerService?.getChatAppShrotcutAction(robotJid, actionId, role)
    }

    /**
     * Types 0 and 1 both send a shortcut, 2 sends an addon and 3 sends a button. Any other type,
     * or a payload of the wrong class for its type, is ignored.
     */
    override fun handleEvent(bo: RobotActionEvent<out RobotActionPayload>) {
        when (bo.actionType()) {
            0,1 -> {
                if(bo.payload() is ShortcutActionPayload) {
                    sendShortcut((bo.payload() as ShortcutActionPayload).shortcut())
                }
            }
            2 -> {
                if(bo.payload() is AddonActionPayload) {
                    sendAddon((bo.payload() as AddonActionPayload).addon())
                }
            }
            3 -> {
                if(bo.payload() is ButtonActionPayload) {
                    sendButton((bo.payload() as ButtonActionPayload).button())
                }
            }
            else -> {}
        }
    }


    override fun clearWebhookCallback() {
        _mTemplateService?.clearWebhookCallbackID()
    }

    private fun sendShortcut(shortcut: ShortcutCommand) {
        // Unpacks the shortcut's fields into the template service's argument order; selectedValue
        // is unwrapped with get().
        _mTemplateService?.sendShortcutCommand(shortcut.sessionId(), shortcut.robotJid(), shortcut.shortcutId(),
            shortcut.messageId(), shortcut.selectedValue().get(), shortcut.threadId(), shortcut.triggerId(),
            shortcut.commandText(), shortcut.extraInfo()
        )
    }

    private fun sendButton(button: ButtonCommand) {
        _mTemplateService?.sendButtonCommand(button.sessionId(), button.robotJid(), button.messageId(), button.actionValue(),
            button.actionText(), button.threadId()
        )
    }

    private fun sendAddon(addon: AddonCommand) {
        // The session is looked up by the addon's session id. If no session is found, the command
        // is dropped.
        _mMessengerService?.getSessionById(addon.sessionId())?.sendAddonCommand(addon.commandId(), addon.commandParams())
    }
}
