package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Stands in for content that is not there: a spinner while it loads, and for [State.List] (nothing
 * to list) the view the screen gives with [setStateView].
 */
class EmptyFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class State { Loading, List }

    private val views = mutableMapOf<State, View>(State.Loading to ProgressBar(context))

    var state: State = State.Loading
        set(value) {
            field = value
            show()
        }

    init {
        show()
    }

    fun setStateView(state: State, view: View) {
        views[state] = view
        if (state == this.state) show()
    }

    private fun show() {
        removeAllViews()
        views[state]?.let { addView(it) }
    }
}
