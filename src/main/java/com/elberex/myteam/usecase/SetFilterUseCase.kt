/*
 * Saves a filter under a name: execute copies the fields of the given FilterModel into a
 * FilterDataDto and passes it, with the name, to the repository's addFilter.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.core.toInt
import com.elberex.myteam.data.FilterRepository
import com.elberex.myteam.data.models.FilterModel
import com.elberex.myteam.services.dtos.filter.FilterDataDto

class SetFilterUseCase(
    private val api: FilterRepository
) : UseCase<SetFilterUseCase.Arguments, Unit>() {
    override suspend fun execute(args: Arguments) {
        val filter = FilterDataDto(
            isRequired = args.model.isRequired?.toInt(),
            modules = args.model.moduleIds,
            types = args.model.types,
            deadline = args.model.deadline,
            order = args.model.order,
            countDays = args.model.countDays,
            categories = args.model.categoryIds,
            users = args.model.userIds
        )
        api.addFilter(args.name, filter)
    }


    data class Arguments(
        val name: String,
        val model: FilterModel
    )
}
