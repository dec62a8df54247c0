package com.elberex.core.services

import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/** Whether a module is switched on in the app's configuration, by its type or its id. */
class ModuleAvailabilityProvider @Inject constructor(private val configurationManager: ConfigurationManager) {
    fun isModuleAvailable(type: String): Boolean =
        configurationManager.getModuleConfigurationForType(type).any { it.isAvailable }

    fun isModuleAvailable(moduleId: Int): Boolean =
        configurationManager.getModuleConfiguration(moduleId)?.isAvailable == true
}
