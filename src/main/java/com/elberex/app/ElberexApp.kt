/*
 * Fills the application's assembly at startup. In order, it adds the core bindings, the Retrofit
 * client for the server base URL, the SDK services and messenger SDK, the learning-program,
 * track-detail and profile modules, and a named tablet flag.
 */
package com.elberex.app

import com.belrozo.videobox.ZmSdkServices
import com.elberex.core.app.BaseApp
import com.elberex.learningprograms.registerLearningPrograms
import com.elberex.learningprograms.registerTrackDetails
import com.elberex.profile.registerProfile
import com.elberex.core.di.annotations.IsTablet
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's start: fills the assembly with what the modules look up. */
class ElberexApp : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        registerCore(assembly)
        // Bound after registerCore, whose API factories fetch this Retrofit only when they run.
        assembly.bind(Retrofit::class.java) {
            Retrofit.Builder()
                .baseUrl(getString(R.string.server_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        ZmSdkServices.register()
        startMessengerSdk()
        registerLearningPrograms(assembly)
        registerTrackDetails(assembly)
        registerProfile(assembly)
        assembly.bindNamed(Boolean::class.java, IsTablet::class.java) { resources.getBoolean(R.bool.is_tablet) }
    }
}
