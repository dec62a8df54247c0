package com.elberex.core.providers

import android.net.Uri
import com.elberex.core.data.api.BaseElberexBean
import retrofit2.http.GET
import javax.inject.Inject

/** Links to external pages, with the user's one-time token from the server when asked. */
class AdaptationLinkProvider @Inject constructor(private val api: AdaptationLinkApi) {
    suspend fun get(url: String, withToken: Boolean): String {
        if (!withToken) return url
        val token = api.getLinkToken().success
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString()
    }
}

interface AdaptationLinkApi {
    @GET("auth/link_token")
    suspend fun getLinkToken(): BaseElberexBean<String, Any>
}
