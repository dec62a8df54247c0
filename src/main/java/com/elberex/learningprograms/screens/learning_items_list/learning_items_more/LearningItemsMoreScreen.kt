/*
 * Declares the category screen, which opens with a module id and a category id.
 */
package com.elberex.learningprograms.screens.learning_items_list.learning_items_more

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

/** All items of one category. */
class LearningItemsMoreScreen : ElberexScreen() {
    data class Arguments(val moduleId: Int, val categoryId: Int) : ScreenArguments
}
