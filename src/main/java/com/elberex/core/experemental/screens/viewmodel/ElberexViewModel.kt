package com.elberex.core.experemental.screens.viewmodel

import androidx.lifecycle.ViewModel
import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Message
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.core.experemental.screens.ElberexScreen
import kotlinx.coroutines.channels.Channel

/** A screen's view model: its moves, dialogs and messages are run by the screen that owns it. */
open class ElberexViewModel : ViewModel() {

    internal val events = Channel<(ElberexScreen) -> Unit>(Channel.UNLIMITED)

    protected fun navigate(navigation: Navigation) {
        events.trySend { it.navigate(navigation) }
    }

    protected fun dialog(dialog: ElberexDialog) {
        events.trySend { it.showDialog(dialog) }
    }

    protected fun message(message: Message) {
        events.trySend { it.showMessage(message) }
    }
}
