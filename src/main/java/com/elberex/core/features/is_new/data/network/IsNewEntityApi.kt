/*
 * Retrofit interface that sends a batch of events as the JSON body of a PUT to process/events.
 */
package com.elberex.core.features.is_new.data.network

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.http.Body
import retrofit2.http.PUT

interface IsNewEntityApi {

    @PUT("process/events")
    suspend fun sendEvents(@Body body: ProcessEventsPostDto): ResponseDto<Any>

}
