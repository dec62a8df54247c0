package com.elberex.common_api.data.network

/** A file on the server: its link and size in bytes. */
class FileDto(
    val url: String? = null,
    val size: Long? = null
)
