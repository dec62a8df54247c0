package com.elberex.core.screens.comments

import com.elberex.screens.ScreenArguments

/** A comment id of null opens the comments without a chosen one. */
data class CommentsArguments(val contentType: String, val contentId: Int, val commentId: Int? = null) : ScreenArguments
