/*
 * Declares the HTML material screen and its arguments: link, title, a required callback and a
 * status string.
 */
package com.elberex.core.screens.presentation.html

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class HtmlArguments(val url: String, val title: String, val callback: () -> Unit, val status: String) : ScreenArguments

/** An HTML material. */
class HtmlScreen : ElberexScreen()
