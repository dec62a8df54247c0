/*
 * Saves two named team filters through the use case against a local core server, then compares the
 * JSON stored under teamFilters. The server is stopped in finally, even when an assertion fails.
 */
package com.elberex.core

import androidx.test.core.app.ApplicationProvider
import com.elberex.app.ElberexApp
import com.elberex.app.startCoreServer
import com.elberex.myteam.data.models.FilterModel
import com.elberex.myteam.usecase.SetFilterUseCase
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetFilterUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<ElberexApp>()

    @Test
    fun filterIsSavedUnderItsNameOnTheServer() = runBlocking {
        val server = startCoreServer("{}")
        try {
            val useCase = app.assembly.getInstance(SetFilterUseCase::class.java)
            // The flag true is stored as 1.
            useCase.execute(SetFilterUseCase.Arguments("team", FilterModel(true, listOf(3), listOf("tests"), 1, "name", 7, listOf(4), listOf(9))))
            // Null fields are left out, and this filter sits beside the first one instead of
            // replacing it.
            useCase.execute(SetFilterUseCase.Arguments("late", FilterModel(null, null, null, 2, null, null, null, null)))
            assertEquals(JsonParser.parseString("""{
                "team": {"isRequired": 1, "modules": [3], "types": ["tests"], "deadline": 1, "order": "name", "countDays": 7, "categories": [4], "users": [9]},
                "late": {"deadline": 2}}"""), server.data.get("teamFilters"))
        } finally {
            server.stop()
        }
    }
}
