/*
 * Declares the Retrofit calls for learning items. All three are suspend functions, limited by
 * module_id and paged by page and per_page. Each answer's MetaDto.nextPage tells whether another
 * page remains. The two POST calls carry their filter as a JSON body.
 */
package com.elberex.learningprograms.data.api

import com.elberex.common_api.data.network.ResponseDto
import com.elberex.learningprograms.data.api.post.LearningItemsPostDto
import com.elberex.learningprograms.data.api.post.LearningItemsStatisticPostDto
import com.elberex.learningprograms.data.api.response.CategoriesDto
import com.elberex.learningprograms.data.api.response.ItemStatisticDto
import com.elberex.learningprograms.data.api.response.LearningItemDto
import com.elberex.learningprograms.data.api.response.LearningItemsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LearningItemsApi {

    @POST("learning_items")
    suspend fun getLearningItems(
        @Body body: LearningItemsPostDto,
        @Query("module_id") moduleId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ResponseDto<LearningItemsDto<LearningItemDto>>

    /**
     * Each returned row's id is the item's LearningItemId string, which LearningItemStatisticTable
     * stores as its key.
     */
    @POST("learning_items/statistic")
    suspend fun getLearningItemStatistic(
        @Body body: LearningItemsStatisticPostDto,
        @Query("module_id") moduleId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ResponseDto<LearningItemsDto<ItemStatisticDto>>

    /**
     * A plain GET whose only filters are the module and the paging.
     */
    @GET("learning_items/categories")
    suspend fun getCategories(
        @Query("module_id") moduleId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ResponseDto<CategoriesDto>
}
