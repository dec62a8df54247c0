/*
 * Retrofit endpoint that GETs configuration; ConfigurationManager reads the module list from the
 * response's success field.
 */
package com.elberex.core.services.configuration

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.Call
import retrofit2.http.GET

interface ConfigurationApi {
    @GET("configuration")
    fun getModules(): Call<ResponseDto<List<ConfigurationModule>>>
}
