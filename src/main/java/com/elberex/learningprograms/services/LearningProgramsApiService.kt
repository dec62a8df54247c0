/*
 * Retrofit endpoints for program statistics, reading, posting and reporting feedback, and moving
 * through a track's nodes. Every call is suspending and returns a ResponseDto.
 */
package com.elberex.learningprograms.services

import com.elberex.common_api.data.network.ResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LearningProgramsApiService {

    /**
     * A POST that sends the program ids in the body, with the module and page in the query.
     */
    @POST("learning_programs/statistic")
    suspend fun getProgramStatistic(
        @Query("module_id") moduleId: Int,
        @Body ids: List<Int>,
        @Query("page") page: Int
    ): ResponseDto<ProgramStatisticsDto>

    @GET("feedbacks/{entity_id}/current")
    suspend fun getCurrentUserReview(@Path("entity_id") entityId: Int): ResponseDto<CurrentUserReviewDto>

    /**
     * The mark and the comment go as query parameters, not as a body.
     */
    @POST("feedbacks/{entity_id}")
    suspend fun sendReview(
        @Path("entity_id") entityId: Int,
        @Query("mark") mark: Int,
        @Query("comment") comment: String
    ): ResponseDto<Any>

    /**
     * Paged by page number. ReviewListViewModel treats page 1 as the start of a new list.
     */
    @GET("feedbacks/{entity_id}")
    suspend fun getReviews(
        @Path("entity_id") entityId: Int,
        @Query("module_id") moduleId: Int,
        @Query("page") page: Int
    ): ResponseDto<FeedbacksDto>

    /**
     * entity_id names the reviewed entity and user_id names the author of the review being
     * reported.
     */
    @POST("feedbacks/{entity_id}/complaints")
    suspend fun reportReview(@Path("entity_id") entityId: Int, @Query("user_id") userId: Int): ResponseDto<Any>

    @GET("learning_tracks/{id}/nodes")
    suspend fun getTrackNodes(@Path("id") trackId: Int, @Query("module_id") moduleId: Int): ResponseDto<TrackNodesDto>

    @GET("learning_tracks/{id}/next_node")
    suspend fun getNextNode(@Path("id") trackId: Int, @Query("module_id") moduleId: Int): ResponseDto<NextNodeDto>
}
