/*
 * Checks that LearningItemParser reduces a deeplink to its track, program, category and comment
 * ids, compared as one list. A link written by LearningProgramFormatter must parse back to its
 * program. Links of another module, or with ids that are not numbers, must give only nulls.
 */
package com.elberex.learningprograms.deeplinks

import android.net.Uri
import com.elberex.core.parser.Deeplink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The link form that the router starts from and the share link is written in. */
@RunWith(RobolectricTestRunner::class)
class LearningItemParserTest {

    private fun parse(link: String) = LearningItemParser().parse(Deeplink(Uri.parse(link))).let {
        listOf(it.trackId, it.programId, it.categoryId, it.commentId)
    }

    @Test
    fun theFormattedProgramLinkParsesBackToItsProgram() {
        // The formatter gets module 7 and program 12, so only the program id is expected back.
        val link = LearningProgramFormatter().formatWebUrl(LearningProgramFormatterArguments(7, 12))
        assertEquals(listOf(null, 12, null, null), parse(link))
    }

    @Test
    fun eachPartGivesItsIdAndCommentsWithoutIdGiveMinusOne() {
        assertEquals(listOf(5, 12, null, 42), parse("https://elberex.app/learning_items/7/tracks/5/programs/12/comments/42"))
        // A comments part without an id gives -1 here, not null.
        assertEquals(listOf(5, null, null, -1), parse("https://elberex.app/learning_items/7/tracks/5/comments"))
        assertEquals(listOf(null, null, 3, null), parse("https://elberex.app/learning_items/7/categories/3"))
    }

    @Test
    fun otherModulesAndIdsThatAreNoNumbersGiveNothing() {
        assertEquals(listOf(null, null, null, null), parse("https://elberex.app/events/7/tracks/5"))
        assertEquals(listOf(null, null, null, null), parse("https://elberex.app/learning_items/7/tracks/five"))
    }
}
