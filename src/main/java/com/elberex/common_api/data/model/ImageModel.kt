/*
 * Holds five size variants of an image as FileModel values, built either from a possibly null
 * ImageDto or from a single origin file.
 */
package com.elberex.common_api.data.model

import com.elberex.common_api.data.network.ImageDto

data class ImageModel(
    val sm: FileModel,
    val md: FileModel,
    val lg: FileModel,
    val origin: FileModel,
    val site: FileModel
) {
    /**
     * A null dto passes null to each of the five FileModel constructors.
     */
    constructor(dto: ImageDto?): this(
        sm = FileModel(dto?.sm),
        md = FileModel(dto?.md),
        lg = FileModel(dto?.lg),
        origin = FileModel(dto?.origin),
        site = FileModel(dto?.site)
    )

    /**
     * Only origin is kept; sm, md, lg and site each get FileModel(null).
     */
    constructor(origin: FileModel): this(
        sm = FileModel(null),
        md = FileModel(null),
        lg = FileModel(null),
        origin = origin,
        site = FileModel(null)
    )

}
