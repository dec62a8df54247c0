package com.elberex.core.services.configuration

/**
 * One module of the app as the server configures it.
 */
class ConfigurationModule(
    val id: Int,
    val type: String?,
    val title: String?,
    val order: Int?,
    val isAvailable: Boolean,
    val defaultSettings: Any?
)
