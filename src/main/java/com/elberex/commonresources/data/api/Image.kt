package com.elberex.commonresources.data.api

/** An image by its link. */
class Image(val url: String?)
