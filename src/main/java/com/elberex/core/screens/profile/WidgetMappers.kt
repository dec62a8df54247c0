/*
 * Each mapper turns one profile widget DTO into a ComponentData through the shared component
 * helper. The helper adds the id, type string, title and the DTO itself as ItemComponent, then
 * runs the mapper's block for the extra components. Favourite and month-focus items add an image
 * only when one is present, and they always add the material stub error description. Program items
 * add the module, image, progress and, when set, the new mark. Deadline items add the component
 * that DeadlineProvider builds.
 */
package com.elberex.core.screens.profile

import com.elberex.commonresources.data.api.Image
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorDescComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ModuleComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.providers.DeadlineProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.view.results_widget.DeadlineDto
import com.elberex.core.view.results_widget.FavoriteWidgetDto
import com.elberex.core.view.results_widget.LearningProgramItem
import com.elberex.core.view.results_widget.MonthFocusDto
import javax.inject.Inject

// The profile widgets' server items as list items (ComponentData).

private fun component(id: Int, type: String, title: String, item: Any, block: ComponentData.() -> Unit = {}) =
    ComponentData().apply {
        plusAssign(IdComponent(id))
        plusAssign(TypeStringComponent(type))
        plusAssign(TitleComponent(title))
        plusAssign(ItemComponent(item))
        // The block runs last on the same ComponentData, after the four common components are
        // already in place.
        block()
    }

class FavoriteWidgetDtoToComponentDataMapper @Inject constructor(private val errorDescProvider: ErrorDescProvider) {
    fun map(dto: FavoriteWidgetDto): ComponentData = component(dto.id, dto.type, dto.name, dto) {
        // Without an image no ImageComponent is added, but the stub description below is added in
        // either case.
        dto.image?.let { plusAssign(ImageComponent(Image(it))) }
        plusAssign(ImageErrorDescComponent(errorDescProvider.getMaterialStub()))
    }
}

class MonthFocusWidgetDtoToComponentDataMapper @Inject constructor(private val errorDescProvider: ErrorDescProvider) {
    fun map(dto: MonthFocusDto): ComponentData = component(dto.id, dto.type, dto.name, dto) {
        dto.image?.let { plusAssign(ImageComponent(Image(it))) }
        plusAssign(ImageErrorDescComponent(errorDescProvider.getMaterialStub()))
    }
}

class ProgramWidgetDtoToComponentDataMapper {
    fun map(item: LearningProgramItem): ComponentData = component(item.id, item.contentType, item.name, item) {
        plusAssign(ModuleComponent(item.moduleId))
        plusAssign(ImageComponent(item.image))
        // The value is converted to Float unchanged and is not scaled, e.g. 40 becomes 40.0f.
        plusAssign(ProgressComponent(item.progress.toFloat()))
        // Only isNew equal to exactly 1 adds IsNewComponent; 0, 2 or any other value leaves it
        // out.
        if (item.isNew == 1) plusAssign(IsNewComponent)
    }
}

class DeadlineWidgetDtoToComponentDataMapper {
    /**
     * Created on the first map call and then reused for every later item of this mapper.
     */
    private val deadlineProvider by lazy { DeadlineProvider() }

    fun map(dto: DeadlineDto): ComponentData = component(dto.id, dto.type, dto.name, dto) {
        // Each deadline item passes 0 as the third argument.
        plusAssign(deadlineProvider.getComponent(dto.deadline, dto.deadlineWarning, 0))
    }
}
