/*
 * Wraps DaoExtender for MessageBean objects keyed by Int, stored through the given
 * MessagesDaoProvider.
 */
package com.elberex.core.providers.admin_channel

import com.elberex.core.data.message.MessageBean
import com.elberex.objectstore.DaoExtender

class MessagesProvider(provider: MessagesDaoProvider) : DaoExtender<Int, MessageBean>(provider, MessageBean::class.java)
