/*
 * Checks the user repository's fetch-then-cache behaviour against the core stub server. The first
 * test expects one network request for two reads and the user to land in UserStorage. It then
 * expects a fresh repository built over that storage to return the user once the server is
 * stopped. The second test expects a payload with no user to fail when nothing is stored.
 */
package com.elberex.user

import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.app.startCoreServer
import com.elberex.common_api.data.model.FileModel
import com.elberex.core.data.user.UserStorage
import com.elberex.user.data.repository.UserRepositoryImpl
import com.elberex.user_api.data.UserRepository
import com.elberex.user_api.data.model.UserTable
import com.elberex.user_api.data.network.api.UserServiceApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()
    private val user = """{"user": {"id": 7, "login": "ann", "firstName": "Ann", "lastName": "Lee", "email": "ann@example.org",
        "avatar": {"url": "a.png", "size": 12}, "userType": 1, "verified": 1, "allowSkipMaterial": 0,
        "groups": [{"id": 1, "name": "Sales", "child": {"id": 2, "name": "North"}}], "chief": {"name": "Bob", "phone": "55"}}}"""
    /**
     * Expected mapping of the JSON. The numeric flags become booleans, the nested child group
     * becomes a nested Group, and fields the JSON lacks come out as an empty string or null.
     */
    private val expected = UserTable(7, "ann", "Ann", "Lee", "ann@example.org", "", FileModel("a.png", 12),
        listOf(UserTable.Group(1, "Sales", UserTable.Group(2, "North", null))), true, true, false,
        UserTable.Manager("Bob", null, "55"))

    @Test
    fun firstGetFetchesAndStoresLaterCallsUseTheCache() = runBlocking {
        val server = startCoreServer(user)
        try {
            val repository = app.assembly.getInstance(UserRepository::class.java)
            assertEquals(expected, repository.get())
            assertEquals(expected, repository.get())
            // Only one request is recorded, so the second get is answered without the network.
            assertEquals(listOf("GET /user?with_groups=true"), server.received)
            assertEquals(7, app.assembly.getInstance(UserStorage::class.java).user.id)
        } finally {
            server.stop()
        }
        // A later start with the server out of reach serves the stored user.
        val restarted = UserRepositoryImpl(app.assembly.getInstance(UserStorage::class.java), app.assembly.getInstance(UserServiceApi::class.java))
        assertEquals(expected, restarted.get())
    }

    @Test
    fun failedFetchWithNoStoredUserThrows() {
        val server = startCoreServer("{}")
        try {
            // The call runs in runBlocking inside the block, since assertThrows takes a plain
            // function and this test is not itself a coroutine.
            val error = assertThrows(IllegalStateException::class.java) {
                runBlocking { app.assembly.getInstance(UserRepository::class.java).get() }
            }
            assertEquals("user not exists", error.message)
        } finally {
            server.stop()
        }
    }
}
