package com.elberex.core.parser

import android.net.Uri

/** A link into the app, as the app was opened with it. */
class Deeplink(val uri: Uri)
