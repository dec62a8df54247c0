/*
 * Reads chat messages from the messages API and keeps local copies through MessagesProvider.
 * setLike stores the like or unlike response locally, then calls getItem, so the returned model is
 * fetched again from the server.
 */
package com.elberex.message_chat.data.network

import com.elberex.core.data.message.MessageBean
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.message_chat.data.model.MessageModel
import com.elberex.message_chat.service.admin_channel.MessagesApiService
import java.net.UnknownHostException

class MessagesRepository(
    val api: MessagesApiService,
    val db: MessagesProvider,
    val networkStateProvider: NetworkStateProvider
) {


    suspend fun getItem(id: Int): MessageModel {

        // When offline, this throws UnknownHostException before any request is made.
        return if (!networkStateProvider.isConnected()) {
            throw UnknownHostException()
        } else {
            val response = api.getMessage(id)

            val messageContent = response.success.message

            val currentBeanFromDb = db.getObject(id)

            // Null text and article become empty strings, and the integer flags are true only when
            // equal to 1. A null imageWide falls back to the stored bean's image, or to null if no
            // bean is stored.
            return MessageModel(
                messageContent.id,
                messageContent.text ?: "",
                messageContent.allowCommenting == 1,
                messageContent.countLikes,
                messageContent.isLiked == 1,
                messageContent.countComments,
                messageContent.countNewComments,
                messageContent.isCommented == 1,
                messageContent.hasArticle == 1,
                messageContent.articleContent ?: "",
                messageContent.imageWide ?: currentBeanFromDb?.image
            )
        }
    }

    suspend fun setLike(id: Int, isLike: Boolean): MessageModel {

        val message = if (!isLike) {
            api.sendUnlike(id)
        } else {
            api.sendLike(id)
        }

        // The bean is saved before getItem runs, so getItem's image fallback can read it.
        db.addObject(MessageBean(message.success.message))
        return getItem(id)
    }
}
