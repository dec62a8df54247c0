/*
 * Tests MessagesRepository, taken from the app's assembly, against a core server seeded with
 * messages 5 and 6. A new server starts before each test and stops after it. The tests cover how
 * server fields map into MessageModel, how a locally stored image is used, failing without a
 * network and the like and unlike requests.
 */
package com.elberex.message_chat

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.app.startCoreServer
import com.elberex.core.data.message.MessageBean
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.message_chat.data.model.MessageModel
import com.elberex.message_chat.data.network.MessagesRepository
import com.elberex.stub.server.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class MessagesRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()
    /**
     * A getter, so every use asks the assembly again.
     */
    private val repository get() = app.assembly.getInstance(MessagesRepository::class.java)
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = startCoreServer("""{"messages": [
            {"id": 5, "text": "Hello", "allowCommenting": 1, "countLikes": 2, "isLiked": 0, "countComments": 3, "countNewComments": 1, "isCommented": 0, "hasArticle": 1, "articleContent": "Body"},
            {"id": 6, "countLikes": 0, "isLiked": 0, "imageWide": "wide.png"}]}""")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun getItemOnlineWithStoredImageWhenTheServerHasNone() = runBlocking {
        val stored = MessageBean().apply { id = 5; image = "stored.png" }
        app.assembly.getInstance(MessagesProvider::class.java).addObject(stored)
        // Message 5 has no image on the server, so the stored bean's image is used; the 1/0 flags
        // turn into booleans.
        assertEquals(MessageModel(5, "Hello", true, 2, false, 3, 1, false, true, "Body", "stored.png"), repository.getItem(5))
        // Fields that message 6 lacks become "", false or 0, and its imageWide is used as the
        // image.
        assertEquals(MessageModel(6, "", false, 0, false, 0, 0, false, false, "", "wide.png"), repository.getItem(6))
    }

    @Test
    fun getItemOfflineThrowsWithoutRequest() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no active network, getItem throws UnknownHostException and the server log stays
        // empty, so no request was sent.
        assertThrows(UnknownHostException::class.java) { runBlocking { repository.getItem(5) } }
        assertEquals(emptyList<String>(), server.received)
    }

    @Test
    fun setLikeLikesOrUnlikesOnTheServer() = runBlocking {
        val liked = repository.setLike(5, true)
        assertEquals(true to 3, liked.isLiked to liked.countLikes)
        val unliked = repository.setLike(5, false)
        assertEquals(false to 2, unliked.isLiked to unliked.countLikes)
        // Each change of the like is followed by a GET of the message, and the returned counts go
        // from 2 to 3 and back to 2.
        assertEquals(listOf("POST /messages/5/like", "GET /messages/5", "DELETE /messages/5/like", "GET /messages/5"), server.received)
    }
}
