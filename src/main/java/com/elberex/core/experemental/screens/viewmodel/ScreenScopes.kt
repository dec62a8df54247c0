package com.elberex.core.experemental.screens.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Coroutines on the main thread, cancelled when the screen leaves the stack. */
val ElberexScreen.lifeCycleScope: CoroutineScope
    get() = scope

/** The screen's view model of type [VM], made on first use. */
inline fun <reified VM : ElberexViewModel> ElberexScreen.viewModels(): Lazy<VM> =
    lazy { createViewModel(VM::class.java) }

/**
 * Builds the view model through its constructor, each parameter taken from the app's assembly, and
 * runs its events on this screen.
 */
@PublishedApi
internal fun <VM : ElberexViewModel> ElberexScreen.createViewModel(type: Class<VM>): VM {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val constructor = modelClass.constructors.first { !it.isSynthetic }
            val assembly = BaseApp.getApplication().assembly
            return modelClass.cast(constructor.newInstance(*constructor.parameterTypes.map { assembly.getInstance(it) }.toTypedArray()))!!
        }
    }
    val viewModel = ViewModelProvider(viewModelStore, factory)[type]
    lifeCycleScope.launch {
        for (event in viewModel.events) event(this@createViewModel)
    }
    return viewModel
}
