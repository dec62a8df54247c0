/*
 * Runs the whole app under Robolectric against a local backend, printing what it shows instead of
 * asserting. The backend is loaded from a data file, given its routes per area and started. The
 * launcher activity is then built from the manifest's launch intent, and the main looper is pumped
 * so background work can settle. Finally the visible texts and router stack are printed and a PNG
 * of the decor view is written, with the server stopped in finally whatever happens in between.
 */
package com.elberex.app

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elberex.core.app.BaseApp
import com.elberex.router.Router
import com.elberex.stub.server.BackendServer
import com.elberex.stub.server.CoreRoutes
import com.elberex.stub.server.LearningItemsRoutes
import com.elberex.stub.server.ProfileRoutes
import com.elberex.stub.server.TrackDetailsRoutes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The app's start under Robolectric (README "Start"): the server stand-in on the data file
 * (-Ddata=, default stubs/server-data.json), then the launcher activity, opened with -Ddeeplink= when
 * given. Prints the texts on screen and the screen stack, and writes a screenshot (-Dscreenshot=).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = BackendServer.fromFile(Paths.get(System.getProperty("data", "stubs/server-data.json")))
        // Each area's endpoints: <Area>Routes.register(server)
        CoreRoutes.register(server)
        ProfileRoutes.register(server)
        LearningItemsRoutes.register(server)
        TrackDetailsRoutes.register(server)
        // Started before the activity, so it listens on port 8089 while the app starts; the
        // finally block stops it even when a later step throws.
        server.start(8089)
        try {
            // The launcher activity of the manifest, started as Android starts it.
            val app = ApplicationProvider.getApplicationContext<Context>()
            // The !! fails the run if the manifest declares no launcher activity.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // An empty deeplink property counts as not given.
            System.getProperty("deeplink")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
            val launcher = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(launcher, intent).setup().get()
            // Forty rounds of idling plus 50 ms sleeps, about 2 seconds, let work on other threads
            // post results that the main looper then runs.
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val root = activity.window.decorView
            println("Screen texts:")
            texts(root).forEach { println("  $it") }
            println("Screen stack (bottom to top):")
            BaseApp.getApplication().assembly.getInstance(Router::class.java).stack.forEach {
                println("  ${it.javaClass.simpleName} ${it.arguments}")
            }
            val file = File(System.getProperty("screenshot", "target/screenshot.png"))
            // The decor view must already be laid out, since createBitmap rejects a zero width or
            // height.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    /**
     * Collects texts depth-first. A view that is not shown, itself or through an ancestor,
     * contributes nothing, and blank texts are dropped. TextView subclasses such as buttons count
     * as text.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
