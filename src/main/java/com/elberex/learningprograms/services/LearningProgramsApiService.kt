package com.elberex.learningprograms.services

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface LearningProgramsApiService {

    @POST("learning_programs/statistic")
    suspend fun getProgramStatistic(
        @Query("module_id") moduleId: Int,
        @Body ids: List<Int>,
        @Query("page") page: Int
    ): ResponseDto<ProgramStatisticsDto>
}
