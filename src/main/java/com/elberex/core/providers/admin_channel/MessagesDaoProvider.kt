/*
 * MessageBean is this database's only table. A rise in DatabaseVersions.Messages drops the stored
 * messages and recreates the table empty.
 */
package com.elberex.core.providers.admin_channel

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider
import com.elberex.core.data.message.MessageBean

/**
 * The "messages" database: the admin channel's messages.
 */
class MessagesDaoProvider(context: Context) : BaseDaoProvider(context, "messages", null, DatabaseVersions.Messages) {
    override fun getTables() = arrayOf(MessageBean::class.java)
}
