package com.elberex.categories.data.model

/** A category of a module's items. */
data class CategoryModel(val id: Long, val name: String)
