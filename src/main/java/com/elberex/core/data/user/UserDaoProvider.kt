/*
 * Lists UserStorage's single user table, so a rise in DatabaseVersions.UserStorage wipes the
 * stored user.
 */
package com.elberex.core.data.user

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider

/**
 * The "UserStorage" database: the signed-in user.
 */
class UserDaoProvider(context: Context) : BaseDaoProvider(context, "UserStorage", null, DatabaseVersions.UserStorage) {
    override fun getTables() = arrayOf(UserStorage.UserRecord::class.java)
}
