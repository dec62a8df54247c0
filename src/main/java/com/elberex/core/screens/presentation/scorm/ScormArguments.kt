/*
 * Holds what a SCORM material screen opens with: links, title, an optional temporary path,
 * analytics values and a String callback.
 */
package com.elberex.core.screens.presentation.scorm

import com.elberex.screens.ScreenArguments

data class ScormArguments(
    val url: String,
    val title: String,
    val tempPath: String?,
    val mobileIncompatibility: Boolean,
    val webLinkToMaterial: String,
    val analyticArgs: Map<String, Any?>,
    val downloadStatus: String,
    val callback: (String) -> Unit
) : ScreenArguments
