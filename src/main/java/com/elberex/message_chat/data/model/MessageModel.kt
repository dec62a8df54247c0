/*
 * A message of the admin channel as the app holds it: its flags are booleans, and its text and
 * article content are never null.
 */
package com.elberex.message_chat.data.model

data class MessageModel(
    val id: Int,
    val text: String,
    val allowCommenting: Boolean,
    val countLikes: Int,
    val isLiked: Boolean,
    val countComments: Int,
    val countNewComments: Int,
    val isCommented: Boolean,
    val hasArticle: Boolean,
    val articleContent: String,
    val image: String?
)
