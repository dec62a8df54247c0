/*
 * Converts server flags and file DTOs into app values.
 */
package com.elberex.core

import com.elberex.common_api.data.network.FileDto
import com.elberex.commonresources.data.api.ApiFile

/** The server's flags: 1 is true. */
fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Only 1 gives true, so null, 0 and 2 give false.
 */
fun Int?.toBoolean(): Boolean = this == 1

fun FileDto.toApiFile(): ApiFile = ApiFile(url, size ?: 0L)
