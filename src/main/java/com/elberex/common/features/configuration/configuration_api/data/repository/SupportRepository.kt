package com.elberex.common.features.configuration.configuration_api.data.repository

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.http.GET
import javax.inject.Inject

/** Where the user can write for help. */
class SupportModel(val email: String?)

interface SupportApi {
    @GET("support")
    suspend fun getSupport(): ResponseDto<SupportModel>
}

/** The support contact the server gives; none while the server cannot be reached. */
class SupportRepository @Inject constructor(private val api: SupportApi) {
    suspend fun getSupport(): SupportModel? = runCatching { api.getSupport().success }.getOrNull()
}
