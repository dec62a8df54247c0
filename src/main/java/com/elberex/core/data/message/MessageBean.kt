package com.elberex.core.data.message

import com.elberex.message_chat.service.admin_channel.MessageDto
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A message of the admin channel kept on the device.
 */
@DatabaseTable(tableName = "messages")
class MessageBean() {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var image: String? = null

    constructor(dto: MessageDto) : this() {
        id = dto.id
        image = dto.imageWide
    }
}
