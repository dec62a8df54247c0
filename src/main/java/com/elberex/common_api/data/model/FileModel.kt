package com.elberex.common_api.data.model

import com.elberex.common_api.data.network.FileDto

data class FileModel(val url: String, val size: Long) {
    /** A missing file gives an empty link and size 0. */
    constructor(dto: FileDto?) : this(dto?.url ?: "", dto?.size ?: 0L)
}
