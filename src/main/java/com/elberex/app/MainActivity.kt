package com.elberex.app

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Deeplink
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.modules.ModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * The launcher: shows the app's screen stack and, on a fresh start, starts the learning-items module,
 * from the deeplink the activity was opened with when there is one.
 */
class MainActivity : AppCompatActivity() {

    @Suppress("UNCHECKED_CAST")
    private val router = BaseApp.getApplication().assembly.getInstance(Router::class.java) as Router<Screen<*, *, *, *, *>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        if (savedInstanceState == null) {
            val module = BaseApp.getApplication().assembly.getInstance(LearningProgramsRouter::class.java)
            module.handleArguments(ModuleArguments(resources.getInteger(R.integer.learning_items_module_id)))
            module.start(intent.data?.let(::Deeplink))
        }
        router.attach(container) { finish() }
        onBackPressedDispatcher.addCallback(this) { router.back() }
    }

    override fun onDestroy() {
        router.detach()
        super.onDestroy()
    }
}
