/*
 * Server calls on a single admin-channel message, chosen by id: fetch it, like it, or take the
 * like back. Each call answers with the message wrapped in the common response.
 */
package com.elberex.message_chat.service.admin_channel

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MessagesApiService {
    @GET("messages/{id}")
    suspend fun getMessage(@Path("id") id: Int): ResponseDto<MessageResponseDto>

    /**
     * Like and unlike share one path, and only the HTTP method (POST or DELETE) tells them apart.
     */
    @POST("messages/{id}/like")
    suspend fun sendLike(@Path("id") id: Int): ResponseDto<MessageResponseDto>

    @DELETE("messages/{id}/like")
    suspend fun sendUnlike(@Path("id") id: Int): ResponseDto<MessageResponseDto>
}
