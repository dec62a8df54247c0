package com.elberex.learningprograms.data.api.response

/** One page of the module's categories. */
class CategoriesDto(
    val categories: List<CategoryDto>? = null,
    val meta: MetaDto? = null
)

class CategoryDto(
    val id: Long = 0,
    val name: String? = null
)
