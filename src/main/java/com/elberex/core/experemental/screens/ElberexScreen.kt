package com.elberex.core.experemental.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelStore
import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Message
import com.elberex.core.dialogs.ElberexDialog
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.ScreenRouterState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A screen of the learning app. Its moves go to the module router that opened it; its coroutines
 * and view models live until it leaves the stack.
 */
abstract class ElberexScreen : Screen<ScreenArguments, BaseRouter, View, Context, ScreenRouterState>() {

    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val viewModelStore = ViewModelStore()

    /** An empty page, for screens that show nothing of their own. */
    public override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        FrameLayout(container.context)

    fun navigate(navigation: Navigation) = router.navigate(navigation)

    fun showMessage(message: Message) = Toast.makeText(context, message.getText(context), Toast.LENGTH_SHORT).show()

    fun showDialog(dialog: ElberexDialog) = dialog.create(context).show()

    override fun onDestroy() {
        scope.cancel()
        viewModelStore.clear()
    }
}
