/*
 * Holds the one message that each call of the messages API returns.
 */
package com.elberex.message_chat.service.admin_channel

class MessageResponseDto(val message: MessageDto)
