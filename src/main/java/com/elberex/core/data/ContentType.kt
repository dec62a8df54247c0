/*
 * String identifiers for content kinds. IsNewEntityRepository maps several of them to event names,
 * and ContentTypeConverter maps them to module names.
 */
package com.elberex.core.data

class ContentType {
	companion object {
		const val Material = "material"
		const val Team = "team"
		const val Task = "task"
		const val Message = "message"
		const val Test = "tests"
		const val LearningTrack = "trajectory"
		const val LearningProgram = "learning_programs"
		const val Competency = "competency"
		const val Info = "info"
		const val InfoMaterial = "info_material"
		const val Discover =  "discover"
		const val Event = "events"
		const val Gift = "gift"
		/**
		 * ContentTypeConverter also accepts a bare "interview" alongside this value.
		 */
		const val Interview = "interviews"
		const val FeedMessage = "feed"
	}
}
