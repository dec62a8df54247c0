package com.elberex.core.screens.profile

import com.elberex.core.services.configuration.ConfigurationManager

/** What the profile screen asks of its interactor. */
abstract class BaseProfileMainInteractor(private val manager: ConfigurationManager) {
    abstract fun isOnline(): Boolean

    abstract suspend fun getWidgets(id: Int, managerId: Int): TabsWidgets
}
