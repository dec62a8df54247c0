/*
 * Declares the PDF screen and its arguments: title, link, optional PdfSettingsBean and an optional
 * callback that takes nothing.
 */
package com.elberex.core.screens.pdf

import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class PdfArguments(
    val title: String,
    val url: String,
    val customSettings: PdfSettingsBean?,
    val callback: (() -> Unit)?
) : ScreenArguments

/** A PDF document. */
class PdfAndroidScreen : ElberexScreen()
