package com.elberex.router

import android.view.ViewGroup
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's screen stack. Module routers push, replace and pop screens here; the screen on top is
 * shown in the container attached by the activity. Commands given before a container is attached
 * wait in a buffer and run, in order, on attach.
 */
@Singleton
class Router<S : Screen<*, *, *, *, *>> @Inject constructor() {

    private class Entry<S>(val screen: S, val marks: MutableSet<String> = mutableSetOf())

    private val entries = mutableListOf<Entry<S>>()
    private val buffer = mutableListOf<() -> Unit>()
    private var container: ViewGroup? = null
    private var onEmpty: () -> Unit = {}
    private var shown: S? = null
    private var holding = false

    /** The screens from the bottom of the stack to the top. */
    val stack: List<S> get() = entries.map { it.screen }

    fun attach(container: ViewGroup, onEmpty: () -> Unit) {
        // A new activity may attach while the old one still shows the top screen.
        detach()
        this.container = container
        this.onEmpty = onEmpty
        shown = null
        val commands = buffer.toList()
        buffer.clear()
        hold { commands.forEach { it() } }
    }

    fun detach() {
        container?.removeAllViews()
        container = null
        shown = null
    }

    /**
     * Runs [command] now if a container is attached, else when one is; only the screen on top at
     * its end is shown.
     */
    fun execute(command: () -> Unit) {
        if (container != null) hold(command) else buffer += command
    }

    fun forward(screen: Class<out S>, arguments: ScreenArguments, owner: Any) {
        entries += Entry(create(screen, arguments, owner))
        render()
    }

    fun replace(screen: Class<out S>, arguments: ScreenArguments, owner: Any) {
        entries.removeLastOrNull()?.screen?.destroy()
        forward(screen, arguments, owner)
    }

    fun setRoot(screen: Class<out S>, arguments: ScreenArguments, owner: Any) {
        entries.asReversed().forEach { it.screen.destroy() }
        entries.clear()
        forward(screen, arguments, owner)
    }

    fun back() {
        entries.removeLastOrNull()?.screen?.destroy()
        render()
    }

    /** Pops the screens above the top-most one marked [mark]; nothing happens if none is. */
    fun back(mark: String) {
        val index = entries.indexOfLast { mark in it.marks }
        if (index < 0) return
        while (entries.size > index + 1) entries.removeLast().screen.destroy()
        render()
    }

    fun addMark(mark: String) {
        entries.lastOrNull()?.marks?.add(mark)
    }

    /** Drops every screen of class [screen] opened with [arguments]. */
    fun remove(screen: Class<*>, arguments: ScreenArguments) {
        entries.filter { it.screen.javaClass == screen && it.screen.arguments == arguments }.forEach {
            entries.remove(it)
            it.screen.destroy()
        }
        render()
    }

    private fun create(screen: Class<out S>, arguments: ScreenArguments, owner: Any): S =
        screen.getDeclaredConstructor().newInstance().also { it.init(arguments, owner) }

    private fun hold(commands: () -> Unit) {
        val outer = holding
        holding = true
        try {
            commands()
        } finally {
            holding = outer
        }
        render()
    }

    private fun render() {
        if (holding) return
        val container = container ?: return
        val top = entries.lastOrNull()?.screen
        if (top === shown) return
        container.removeAllViews()
        shown = top
        if (top == null) onEmpty() else top.show(container)
    }
}
