package com.elberex.myteam.data

import com.elberex.myteam.services.dtos.filter.FilterDataDto
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The team filters saved on the server under their names.
 */
interface FilterRepository {
    @PUT("team/filters/{name}")
    suspend fun addFilter(@Path("name") name: String, @Body filter: FilterDataDto)
}
