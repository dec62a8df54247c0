/*
 * The profile's server calls: the profile's widgets, fetched in a coroutine, and a like, sent as
 * an RxJava Single. The Single needs the call adapter that the profile's assembly adds.
 */
package com.elberex.profile.services

import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.view.results_widget.LikeDto
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileApiService {
    @GET("profile")
    suspend fun getProfile(): BaseElberexBean<ProfileWidgets, Any>

    /** Answers the entity's count of likes. */
    @POST("profile/like")
    fun sendLike(@Body like: LikeDto): Single<BaseElberexBean<Int, Any>>
}
