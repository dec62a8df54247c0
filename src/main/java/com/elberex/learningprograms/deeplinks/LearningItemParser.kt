package com.elberex.learningprograms.deeplinks

import com.elberex.core.parser.Deeplink

/**
 * Reads a learning-items link: `/learning_items/{moduleId}` followed by `tracks/{id}`,
 * `programs/{id}`, `categories/{id}` and `comments[/{id}]` parts (comments without an id give -1).
 * A link of another module gives an empty result; a part whose id is not a number is left out.
 */
class LearningItemParser {

    class Result(val trackId: Int?, val programId: Int?, val categoryId: Int?, val commentId: Int?)

    fun parse(deeplink: Deeplink): Result {
        val segments = deeplink.uri.pathSegments
        if (segments.firstOrNull() != LearningProgramFormatter.MODULE_PATH) return Result(null, null, null, null)
        val ids = mutableMapOf<String, Int>()
        var index = 2
        while (index < segments.size) {
            val id = segments.getOrNull(index + 1)?.toIntOrNull()
            if (segments[index] == COMMENTS) ids[COMMENTS] = id ?: -1
            else if (id != null) ids[segments[index]] = id
            index += 2
        }
        return Result(ids[TRACKS], ids[PROGRAMS], ids[CATEGORIES], ids[COMMENTS])
    }

    companion object {
        const val TRACKS = "tracks"
        const val PROGRAMS = "programs"
        const val CATEGORIES = "categories"
        const val COMMENTS = "comments"
    }
}
