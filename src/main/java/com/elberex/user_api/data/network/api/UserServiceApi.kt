/*
 * Fetches the signed-in user from the server, sending withGroups as the with_groups query
 * parameter.
 */
package com.elberex.user_api.data.network.api

import com.elberex.common_api.data.network.ResponseDto
import com.elberex.user_api.data.network.UserDto
import retrofit2.http.GET
import retrofit2.http.Query

interface UserServiceApi {
    @GET("user")
    suspend fun getUser(@Query("with_groups") withGroups: Boolean): ResponseDto<UserDto>
}
