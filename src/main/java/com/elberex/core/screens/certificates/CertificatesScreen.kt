/*
 * Declares the certificates screen and its arguments, which BaseRouter.navigate builds from a
 * content type and an id.
 */
package com.elberex.core.screens.certificates

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class CertificatesArguments(val contentType: String, val id: Int) : ScreenArguments

/** The certificates of one item. */
class CertificatesScreen : ElberexScreen()
