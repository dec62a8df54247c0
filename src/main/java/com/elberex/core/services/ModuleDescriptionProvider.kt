/*
 * Maps module types to ModuleDescription titles read from string resources. A configured module's
 * id is first turned into its type through ConfigurationManager.
 */
package com.elberex.core.services

import android.content.Context
import com.elberex.core.R
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * The app's own description of each kind of module, by module type or by a configured module's id.
 */
class ModuleDescriptionProvider @Inject constructor(
    private val context: Context,
    private val configurationManager: ConfigurationManager
) {
    /**
     * Only these ten exact type strings have titles; any other string, including one with
     * different letter case, gets no description.
     */
    private val titles = mapOf(
        "evaluations" to R.string.core_module_evaluations_title,
        "tasks" to R.string.core_module_tasks_title,
        "learning_items" to R.string.core_module_learning_items_title,
        "events" to R.string.core_module_events_title,
        "infos" to R.string.core_module_infos_title,
        "competencies" to R.string.core_module_competencies_title,
        "team" to R.string.core_module_team_title,
        "discovers" to R.string.core_module_discovers_title,
        "messages" to R.string.core_module_messages_title,
        "results" to R.string.core_module_results_title
    )

    /**
     * Null when the id is not configured, the module's type is null, or that type is not in
     * titles. This can trigger ConfigurationManager's first server load.
     */
    fun getModuleDescription(id: Int): ModuleDescription? =
        configurationManager.getModuleConfiguration(id)?.type?.let { getModuleDescription(it) }

    /**
     * Builds a new ModuleDescription on each call, e.g. "tasks" gives the tasks title string, and
     * an unknown key gives null.
     */
    fun getModuleDescription(key: String): ModuleDescription? = titles[key]?.let { ModuleDescription(context.getString(it)) }
}
