/*
 * Turns a module's navigation into calls on the shared Router. handleArguments must run before
 * module is read. start builds the first screens, and navigate maps Navigation values to Router
 * calls. The private ToCertificateScreen and ShareLink values come only from the companion
 * factories. navigate opens CertificatesScreen for the first and a system share chooser for a
 * plain-text link for the second. forward, replace and setRoot each pass this router to the Router
 * together with the screen and its arguments.
 */
package com.elberex.core.screens

import android.content.Context
import android.content.Intent
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.annotations.ActivityContext
import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.certificates.CertificatesArguments
import com.elberex.core.screens.certificates.CertificatesScreen
import com.elberex.modules.ModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.ScreenRouterState

/**
 * A module's router: opens the module's screens on the app's [Router], as the screens of the module
 * that [handleArguments] was given.
 */
abstract class BaseRouter(protected val router: Router<Screen<*, *, *, *, *>>) {

    /**
     * Reading it before handleArguments has run throws UninitializedPropertyAccessException.
     */
    lateinit var module: ModuleArguments
        private set

    open fun handleArguments(arguments: ModuleArguments) {
        module = arguments
    }

    /** Builds the module's first screens, from [deeplink] when there is one. */
    abstract fun start(deeplink: Deeplink?)

    abstract fun createState(): ScreenRouterState?

    open fun navigate(navigation: Navigation) {
        // Any other Navigation type does nothing here, so an override can handle its own types and
        // pass the rest to super.
        when (navigation) {
            is Navigation.Back -> router.back()
            is ToCertificateScreen -> forward(
                CertificatesScreen::class.java,
                CertificatesArguments(navigation.contentType, navigation.id)
            )
            is ShareLink -> BaseApp.getApplication().assembly
                .getNamedInstance(Context::class.java, ActivityContext::class.java)
                .startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, navigation.url),
                        null
                    )
                )
        }
    }

    /** Runs [block] once the app shows screens (at once if it already does). */
    fun addScreenToBuffer(block: () -> Unit) = router.execute(block)

    fun forward(screen: Class<out Screen<*, *, *, *, *>>, arguments: ScreenArguments) =
        router.forward(screen, arguments, this)

    fun replace(screen: Class<out Screen<*, *, *, *, *>>, arguments: ScreenArguments) =
        router.replace(screen, arguments, this)

    fun setRoot(screen: Class<out Screen<*, *, *, *, *>>, arguments: ScreenArguments) =
        router.setRoot(screen, arguments, this)

    fun back(mark: String) = router.back(mark)

    fun addMarkToCurrentScreen(mark: String) = router.addMark(mark)

    /**
     * Removes each screen and arguments pair from the Router in the order given; with no items
     * nothing is removed.
     */
    fun removeStack(vararg items: StackItem) = items.forEach { router.remove(it.screen, it.arguments) }

    /**
     * The last element of the Router's stack, or null when the stack is empty.
     */
    fun getCurrentScreen(): Screen<*, *, *, *, *>? = router.stack.lastOrNull()

    class StackItem(val screen: Class<out Screen<*, *, *, *, *>>, val arguments: ScreenArguments)

    /**
     * Private, so code outside this class can only get one through navigateToCertificateScreen.
     */
    private class ToCertificateScreen(val contentType: String, val id: Int) : Navigation()

    /**
     * Private, so code outside this class can only get one through toShareLink.
     */
    private class ShareLink(val url: String) : Navigation()

    companion object {
        fun navigateToCertificateScreen(contentType: String, id: Int): Navigation = ToCertificateScreen(contentType, id)

        fun toShareLink(url: String): Navigation = ShareLink(url)
    }
}
