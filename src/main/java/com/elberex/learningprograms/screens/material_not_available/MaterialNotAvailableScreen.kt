/*
 * Declares the offline-unavailable screen. Its arguments say whether it was opened from a material
 * and carry the material id and a download callback.
 */
package com.elberex.learningprograms.screens.material_not_available

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.screens.ResultListener
import com.elberex.screens.ScreenArguments

data class MaterialNotAvailableArguments(
    val fromMaterial: Boolean,
    val downloadMaterialsCallback: ResultListener<Any>,
    val id: Int
) : ScreenArguments

/** Tells that a material cannot be opened offline. */
class MaterialNotAvailableScreen : ElberexScreen()
