package com.elberex.core.new_support_services

import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject
import javax.inject.Singleton

/** The event managers of the configured support modules, by module id. */
@Singleton
class SupportServicesStore @Inject constructor(private val configurationManager: ConfigurationManager) {
    private val managers = mutableMapOf<Int, EventManager>()

    @Synchronized
    fun getEventManager(moduleId: Int): EventManager? =
        configurationManager.getModuleConfiguration(moduleId)?.let { managers.getOrPut(moduleId) { EventManager() } }
}

/** A support module's events: the count of its new materials. */
class EventManager {
    private val newMaterialsCounter = CounterProvider()

    fun getNewMaterialsCounterProvider(): CounterProvider = newMaterialsCounter
}

class CounterProvider {
    @Volatile
    private var count = 0

    fun get(): Int = count

    fun set(value: Int) {
        count = value
    }
}
