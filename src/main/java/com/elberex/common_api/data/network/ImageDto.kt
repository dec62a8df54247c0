package com.elberex.common_api.data.network

/** An image in the sizes the server gives. */
class ImageDto(
    val sm: FileDto? = null,
    val md: FileDto? = null,
    val lg: FileDto? = null,
    val origin: FileDto? = null,
    val site: FileDto? = null
)
