package com.elberex.core.services.synchronization

import com.elberex.core.providers.RewardsIsNewProvider
import retrofit2.http.Body
import retrofit2.http.PUT
import javax.inject.Inject

/** Sends the seen rewards to the server in the background; they are forgotten once the server has them. */
class RewardsSyncService @Inject constructor(
    private val api: RewardsApi,
    private val isNewProvider: RewardsIsNewProvider
) {
    fun sync(listener: UpdateListener) = synchronize(listener) {
        val ids = isNewProvider.getIds()
        if (ids.isNotEmpty()) {
            api.sendViewed(ids)
            isNewProvider.removeIds(ids)
        }
    }
}

interface RewardsApi {
    @PUT("rewards/viewed")
    suspend fun sendViewed(@Body assignmentIds: List<Int>)
}
