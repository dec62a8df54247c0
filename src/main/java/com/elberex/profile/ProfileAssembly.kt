/*
 * Registers the profile's services in the app's assembly. The Retrofit APIs are made from the
 * shared Retrofit instance, and the interactor interfaces are bound to their implementations.
 */
package com.elberex.profile

import com.elberex.attestation.sync.AttestationApi
import com.elberex.core.di.Assembly
import com.elberex.core.providers.AdaptationLinkApi
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.services.synchronization.RewardsApi
import com.elberex.message_chat.sync.MessagesCountApi
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.profile.screens.profile.ProfileMainInteractor
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.profile.utils.ProfileInteractorContextService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** The profile's server APIs and the profile interactor in the app's assembly. */
fun registerProfile(assembly: Assembly) {
    // Defers the Retrofit lookup until a factory calls this, rather than doing it at registration.
    val retrofit = { assembly.getInstance(Retrofit::class.java) }
    assembly.bind(ProfileApiService::class.java) {
        // Only ProfileApiService gets its own copy of Retrofit with the RxJava 2 call adapter,
        // because its sendLike returns a Single. newBuilder leaves the shared instance without
        // that adapter.
        retrofit().newBuilder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ProfileApiService::class.java)
    }
    // These five APIs are created from the shared Retrofit as it is, through api below.
    listOf(MyTeamApiService::class.java, AdaptationLinkApi::class.java, RewardsApi::class.java,
        MessagesCountApi::class.java, AttestationApi::class.java).forEach { api(assembly, it) }
    // Binds each interface to the class the assembly builds for it.
    assembly.bindImplementation(IProfileInteractorContextService::class.java, ProfileInteractorContextService::class.java)
    assembly.bindImplementation(BaseProfileMainInteractor::class.java, ProfileMainInteractor::class.java)
}

/**
 * Binds type to a factory that asks Retrofit to create the implementation of the interface.
 */
private fun <T> api(assembly: Assembly, type: Class<T>) = assembly.bind(type) { assembly.getInstance(Retrofit::class.java).create(type) }
