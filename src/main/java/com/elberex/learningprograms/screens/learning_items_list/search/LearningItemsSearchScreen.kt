/*
 * Declares the item search screen, which opens with the module id.
 */
package com.elberex.learningprograms.screens.learning_items_list.search

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

/** Search among the module's items. */
class LearningItemsSearchScreen : ElberexScreen() {
    data class Arguments(val moduleId: Int) : ScreenArguments
}
