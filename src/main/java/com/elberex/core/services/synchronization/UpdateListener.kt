package com.elberex.core.services.synchronization

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Told when a synchronization has finished, with or without success. */
interface UpdateListener {
    fun onFinish()

    fun onError(error: Throwable)
}

class EmptyUpdateListener : UpdateListener {
    override fun onFinish() {}

    override fun onError(error: Throwable) {}
}

private val synchronizationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/** Runs a synchronization in the background, then tells [listener] how it ended. */
fun synchronize(listener: UpdateListener, block: suspend () -> Unit) {
    synchronizationScope.launch {
        runCatching { block() }.onSuccess { listener.onFinish() }.onFailure { listener.onError(it) }
    }
}
