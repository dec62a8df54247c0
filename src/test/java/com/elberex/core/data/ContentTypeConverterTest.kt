/*
 * Checks the module type that each content type maps to: tests and both interview forms go to
 * evaluations, tracks and programs go to learning items, and gifts map to none.
 */
package com.elberex.core.data

import org.junit.Assert.assertEquals
import org.junit.Test

class ContentTypeConverterTest {
    @Test
    fun contentTypesMapToTheirModules() {
        val converter = ContentTypeConverter()
        val modules = listOf(ContentType.Test, ContentType.Interview, "interview", ContentType.LearningTrack,
            ContentType.LearningProgram, ContentType.Info, ContentType.Event, ContentType.Gift)
            .map { converter.toModuleType(it) }
        assertEquals(listOf("evaluations", "evaluations", "evaluations", "learning_items", "learning_items",
            "infos", "events", null), modules)
    }
}
