package com.elberex.commonresources.data.api

/** An image to show, by its link; [medium] is the link of its medium size. */
class Image(val url: String) {
    var medium: String? = null
}
