/*
 * Reads the common test settings from the evaluations module's configuration.
 */
package com.elberex.attestation.screens.tests.process

import com.elberex.attestation.data.db.tests.TestSettings
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/** The common test settings: the "evaluations" module's default settings. */
class TestSettingsProvider @Inject constructor(
    private val configurationManager: ConfigurationManager,
    private val parser: ModuleSettingsParser
) {
    fun getSettings(): TestSettings {
        val settings = configurationManager.getSupportModuleConfiguration("evaluations")?.defaultSettings
        // Round-trips the settings through JSON to turn the configuration's untyped value into
        // TestSettings. With no module, toJson gives "null" and fromJson gives null back, so the
        // fallback has percentGood 0.
        return parser.gson.fromJson(parser.gson.toJson(settings), TestSettings::class.java) ?: TestSettings(null)
    }
}
