package com.elberex.core.services.network

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Whether the device has a network connection now.
 */
class NetworkStateProvider @Inject constructor(private val context: Context) {
    fun isConnected(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
