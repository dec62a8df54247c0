/*
 * Gives the signed-in user in the app's form, read in a coroutine.
 */
package com.elberex.user_api.data

import com.elberex.user_api.data.model.UserTable

interface UserRepository {
    /** The signed-in user. */
    suspend fun get(): UserTable
}
