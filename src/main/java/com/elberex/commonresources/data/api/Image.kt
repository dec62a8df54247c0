package com.elberex.commonresources.data.api

/** An image to show, by its link. */
class Image(val url: String)
