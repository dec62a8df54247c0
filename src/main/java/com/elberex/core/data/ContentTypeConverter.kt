/*
 * Translates a content type string into the module name used for that kind of content.
 */
package com.elberex.core.data

class ContentTypeConverter {
	/**
	 * Returns null for types without a module, such as Material, Message, Gift, InfoMaterial or
	 * FeedMessage; tests and interviews both become "evaluations".
	 */
	fun toModuleType(contentType: String): String? {
		return when (contentType) {
			ContentType.Info -> "infos"
			ContentType.Test, ContentType.Interview, "interview" -> "evaluations"
			ContentType.Task -> "tasks"
			ContentType.Competency -> "competencies"
			ContentType.Team -> "team"
			ContentType.LearningTrack, ContentType.LearningProgram -> "learning_items"
			ContentType.Event -> "events"
			ContentType.Discover -> "discovers"
			else -> null
		}
	}
}
