package com.elberex.message_chat.sync

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.synchronize
import retrofit2.http.GET
import javax.inject.Inject

/**
 * Takes the count of new messages from the server into the messages module's counter, in the
 * background; the listener hears of the end whether it succeeded or not.
 */
class MessagesSyncService @Inject constructor(
    private val api: MessagesCountApi,
    private val configurationManager: ConfigurationManager,
    private val servicesStore: SupportServicesStore
) {
    fun sync(listener: UpdateListener) = synchronize(listener) {
        val count = api.getNewCount().success
        configurationManager.getSupportModuleConfiguration("messages")?.let {
            servicesStore.getEventManager(it.id)?.getNewMaterialsCounterProvider()?.set(count)
        }
    }
}

interface MessagesCountApi {
    @GET("messages/new/count")
    suspend fun getNewCount(): BaseElberexBean<Int, Any>
}
