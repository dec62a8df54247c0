/*
 * Fills the assembly with the core's factories: Retrofit-created server APIs, DAO-backed local
 * storages, repositories wired from both, the team filter use case and the video conference
 * provider. Each factory looks up its dependencies only when it runs. ElberexApp binds Retrofit
 * only after this function returns, so these bindings rely on being resolved later than they are
 * registered.
 */
package com.elberex.app

import android.content.Context
import com.elberex.conference.VideoConferenceImplementationProvider
import com.elberex.conference_api.VideoConferenceProvider
import com.elberex.core.data.user.UserDaoProvider
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.Assembly
import com.elberex.core.providers.admin_channel.MessagesDaoProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.configuration.ConfigurationApi
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.message_chat.data.network.MessagesRepository
import com.elberex.message_chat.service.admin_channel.MessagesApiService
import com.elberex.myteam.data.FilterRepository
import com.elberex.myteam.usecase.SetFilterUseCase
import com.elberex.user.data.repository.UserRepositoryImpl
import com.elberex.user_api.data.UserRepository
import com.elberex.user_api.data.network.api.UserServiceApi
import retrofit2.Retrofit

/**
 * The core's registrations: server APIs, databases, the current user, messages, the team filter and
 * the video conference. The providers with an @Inject or no-argument constructor need none.
 */
fun registerCore(assembly: Assembly) {
    // Binds the interface to a factory that asks the assembly's Retrofit to create it.
    // Retrofit.create accepts only interfaces, so FilterRepository must be a Retrofit service
    // interface too.
    fun <T> api(type: Class<T>) = assembly.bind(type) { assembly.getInstance(Retrofit::class.java).create(type) }
    api(ConfigurationApi::class.java)
    api(UserServiceApi::class.java)
    api(MessagesApiService::class.java)
    api(FilterRepository::class.java)

    // Context is fetched each time a factory calls this lambda, not once at registration.
    val context = { assembly.getInstance(Context::class.java) }
    assembly.bind(UserStorage::class.java) { UserStorage(UserDaoProvider(context())) }
    // The repository takes whatever the UserStorage and UserServiceApi bindings give, so it pairs
    // the local user table with the server API.
    assembly.bind(UserRepository::class.java) {
        UserRepositoryImpl(assembly.getInstance(UserStorage::class.java), assembly.getInstance(UserServiceApi::class.java))
    }
    assembly.bind(MessagesProvider::class.java) { MessagesProvider(MessagesDaoProvider(context())) }
    // Joins the server API, the local message store and the network state.
    assembly.bind(MessagesRepository::class.java) {
        MessagesRepository(
            assembly.getInstance(MessagesApiService::class.java),
            assembly.getInstance(MessagesProvider::class.java),
            assembly.getInstance(NetworkStateProvider::class.java)
        )
    }
    assembly.bind(SetFilterUseCase::class.java) { SetFilterUseCase(assembly.getInstance(FilterRepository::class.java)) }
    // Bound by implementation class, so the assembly builds the provider itself.
    assembly.bindImplementation(VideoConferenceProvider::class.java, VideoConferenceImplementationProvider::class.java)
}
