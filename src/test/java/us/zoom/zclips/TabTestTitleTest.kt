/*
 * Checks that TabTestTitle shows at most two lines. A three-line title is displayed, its text
 * layout has two lines, and the layout reports visual overflow.
 */
package us.zoom.zclips

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabTestTitleTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun longTitleIsCutAtTwoLines() {
        val title = "First line\nSecond line\nThird line"
        compose.setContent { TabTestTitle(title) }
        val node = compose.onNodeWithText(title).assertIsDisplayed()
        val layouts = mutableListOf<TextLayoutResult>()
        // Runs the node's GetTextLayoutResult action to fill the list. If the action is absent the
        // list stays empty and single() fails the test.
        node.fetchSemanticsNode().config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
        assertEquals(2, layouts.single().lineCount)
        assertTrue(layouts.single().hasVisualOverflow)
    }
}
