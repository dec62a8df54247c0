/*
 * Maps a content-type string to a drawable resource ID through four independent lookups, each
 * returning a different visual variant of the icon for the same type. Matching is an exact,
 * case-sensitive string comparison. Any type a lookup does not list falls through to that lookup's
 * own fallback drawable, so every input, including an empty string, yields a resource.
 */
package com.elberex.core.providers

import com.elberex.core.R

class ContentIconProvider {

    /**
     * Types such as "discover", "gift" or "info" are not listed here and get the generic image
     * fallback; "trajectory" and "learning_programs" share one drawable.
     */
    fun getIconSecondary(type: String): Int = when(type) {
        "task" -> R.drawable.ic_material_task_bg_secondary
        "tests" -> R.drawable.ic_material_test_bg_secondary
        "interviews" -> R.drawable.ic_material_interview_bg_secondary
        "learning_programs" -> R.drawable.ic_material_program_bg_secondary
        "trajectory" -> R.drawable.ic_material_program_bg_secondary
        "events" -> R.drawable.ic_material_event_bg_secondary
        "checking" -> R.drawable.ic_stub_checking_material_component_bg_secondary
        else -> R.drawable.ic_image_bg_secondary
    }

    /**
     * This lookup covers the widest set of types, and several pairs share one drawable: "tests"
     * and "competency", "info" and "info_material", and the two program types. "gift" names the
     * same drawable as the fallback branch.
     */
    fun getIconWide(type: String): Int = when(type) {
        "discover" -> R.drawable.ic_stub_wide_discover_component
        "trajectory" -> R.drawable.ic_stub_wide_program_component
        "learning_programs" -> R.drawable.ic_stub_wide_program_component
        "tests" -> R.drawable.ic_stub_wide_test_component
        "competency" -> R.drawable.ic_stub_wide_test_component
        "interviews" -> R.drawable.ic_stub_wide_interview_component
        "events" -> R.drawable.ic_stub_wide_event_component
        "gift" -> R.drawable.ic_stub_wide_material_component
        "task" -> R.drawable.ic_stub_wide_task_component
        "checking" -> R.drawable.ic_stub_wide_checking_component
        "team" -> R.drawable.ic_stub_wide_team_component
        "info_material" -> R.drawable.ic_stub_wide_info_category_component
        "info" -> R.drawable.ic_stub_wide_info_category_component
        else -> R.drawable.ic_stub_wide_material_component
    }

    /**
     * Only five types get a dedicated icon here. The two program types share a drawable whose name
     * lacks the light suffix, and every other type gets the light stub.
     */
    fun getIconWhite(type: String) = when(type) {
        "info_material" -> R.drawable.ic_material_document_bg_light
        "tests" -> R.drawable.ic_material_test_bg_light
        "interviews" -> R.drawable.ic_material_survey_bg_light
        "learning_programs" -> R.drawable.ic_material_program_bg
        "trajectory" -> R.drawable.ic_material_program_bg
        else -> R.drawable.ic_material_stub_light
    }

    /**
     * For "gift" the result is the same dark stub that the fallback returns.
     */
    fun getIcon(type: String) = when(type) {
        "discover" -> R.drawable.ic_material_video_dark
        "task" -> R.drawable.ic_material_task
        "tests" -> R.drawable.ic_material_test_dark
        "info_material" -> R.drawable.ic_material_info_category_dark
        "info" -> R.drawable.ic_material_info_category_dark
        "learning_programs" -> R.drawable.ic_material_program_dark
        "trajectory" -> R.drawable.ic_material_program_dark
        "interviews" -> R.drawable.ic_material_interview_dark
        "events" -> R.drawable.ic_material_event_dark
        "gift" -> R.drawable.ic_material_stub_dark
        else -> R.drawable.ic_material_stub_dark
    }
}
