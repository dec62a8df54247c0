package com.elberex.core.services.synchronization

/** Told when a synchronization has finished, with or without success. */
interface UpdateListener {
    fun onFinish()

    fun onError(error: Throwable)
}

class EmptyUpdateListener : UpdateListener {
    override fun onFinish() {}

    override fun onError(error: Throwable) {}
}
