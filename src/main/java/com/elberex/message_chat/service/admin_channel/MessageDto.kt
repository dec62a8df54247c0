package com.elberex.message_chat.service.admin_channel

/**
 * A message of the admin channel as the server sends it; the flags are 1 for true.
 */
class MessageDto(
    val id: Int,
    val text: String?,
    val allowCommenting: Int,
    val countLikes: Int,
    val isLiked: Int,
    val countComments: Int,
    val countNewComments: Int,
    val isCommented: Int,
    val hasArticle: Int,
    val articleContent: String?,
    val imageWide: String?
)
