/*
 * Lets the profile interactor ask whether the device is online, through an interface that the
 * assembly binds to the network-state class below.
 */
package com.elberex.profile.utils

import com.elberex.core.services.network.NetworkStateProvider
import javax.inject.Inject

/** What the profile interactor asks of the device. */
interface IProfileInteractorContextService {
    fun isOnline(): Boolean
}

class ProfileInteractorContextService @Inject constructor(
    private val networkStateProvider: NetworkStateProvider
) : IProfileInteractorContextService {
    override fun isOnline(): Boolean = networkStateProvider.isConnected()
}
