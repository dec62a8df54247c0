package com.elberex.profile.screens.profile

import com.elberex.core.services.synchronization.UpdateListener
import kotlinx.coroutines.CompletableDeferred

/** Completes [deferred] when the messages sync ends, whether or not it succeeded. */
class UpdateMessageCountListener(private val deferred: CompletableDeferred<Unit>) : UpdateListener {
    override fun onFinish() {
        deferred.complete(Unit)
    }

    override fun onError(error: Throwable) {
        deferred.complete(Unit)
    }
}
