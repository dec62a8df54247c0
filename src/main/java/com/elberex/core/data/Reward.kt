package com.elberex.core.data

import com.elberex.core.view.results_widget.RewardDto

/** A badge of the user as the badges widget shows it. */
class Reward(dto: RewardDto, val categoryName: String) {
    val assignmentId: Int? = dto.assignmentId
    val isNew: Boolean = dto.isNew == 1
    val comment: String? = dto.comment
    val isAwarded: Boolean = dto.isAwarded == 1
    val icon: String = dto.icon
    val scores: Int = dto.scores
    val name: String = dto.name
    val categoryId: Int = dto.categoryId
    var hideCategory: Boolean = false
}
