package com.elberex.core.module

import com.google.gson.Gson
import javax.inject.Singleton

/** Reads modules' settings from their configuration. */
@Singleton
class ModuleSettingsParser {
    val gson = Gson()
}
