package com.elberex.core.services.synchronization

import com.elberex.core.providers.RewardsIsNewProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.PUT
import javax.inject.Inject

/** Sends the seen rewards to the server in the background; they are forgotten once the server has them. */
class RewardsSyncService @Inject constructor(
    private val api: RewardsApi,
    private val isNewProvider: RewardsIsNewProvider
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sync(listener: UpdateListener) {
        scope.launch {
            runCatching {
                val ids = isNewProvider.getIds()
                if (ids.isNotEmpty()) {
                    api.sendViewed(ids)
                    isNewProvider.removeIds(ids)
                }
            }.onSuccess { listener.onFinish() }.onFailure { listener.onError(it) }
        }
    }
}

interface RewardsApi {
    @PUT("rewards/viewed")
    suspend fun sendViewed(@Body assignmentIds: List<Int>)
}
