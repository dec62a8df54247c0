package com.elberex.core.services.configuration

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's module configuration, loaded from the server on first use and kept; while the server
 * cannot be reached there are no modules and the next call asks again.
 */
@Singleton
class ConfigurationManager @Inject constructor(private val api: ConfigurationApi) {
    private var modules: List<ConfigurationModule>? = null

    fun getAvailableModules(): List<ConfigurationModule> =
        modules ?: runCatching { api.getModules().execute().body()?.success }.getOrNull()?.also { modules = it }.orEmpty()

    fun getModuleConfiguration(id: Int): ConfigurationModule? = getAvailableModules().firstOrNull { it.id == id }

    fun getSupportModuleConfiguration(type: String): ConfigurationModule? = getAvailableModules().firstOrNull { it.type == type }

    fun getModuleConfigurationForType(type: String): List<ConfigurationModule> = getAvailableModules().filter { it.type == type }
}
