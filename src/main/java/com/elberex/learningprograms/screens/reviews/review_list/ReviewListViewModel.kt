package com.elberex.learningprograms.screens.reviews.review_list

import androidx.lifecycle.viewModelScope
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.learningprograms.data.models.ReviewModel
import com.elberex.learningprograms.services.LearningProgramsApiService
import com.elberex.user_api.data.UserRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The reviews of an entity, page by page, the user's own marked as such. */
class ReviewListViewModel(
    private val api: LearningProgramsApiService,
    private val userRepository: UserRepository,
) : ElberexViewModel() {

    sealed class Result {
        class Error(val t: Throwable) : Result()
        class Success(val items: List<ReviewModel>, val isLastPage: Boolean) : Result()
    }

    val dataFlow = MutableSharedFlow<Result>(replay = 1)

    private val items = mutableListOf<ReviewModel>()

    /**
     * Page 1 starts the list again. Others' reviews are listed only when the user may see them; the
     * own review can be edited only on a finished entity that takes feedback.
     */
    fun getData(
        itemId: Int,
        moduleId: Int,
        page: Int,
        isFinishedEntity: Boolean,
        isFeedbackAvailable: Boolean,
        isAnotherUserFeedbackAvailable: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                val userId = runCatching { userRepository.get().id }.getOrNull()
                val response = api.getReviews(itemId, moduleId, page).success
                val reviews = response.feedbacks.orEmpty()
                    .filter { isAnotherUserFeedbackAvailable || it.userId == userId }
                    .map {
                        val isOwn = it.userId == userId
                        ReviewModel(
                            it.id, itemId, it.userId, isOwn, it.userName, it.mark, it.status, it.comment,
                            it.image, it.createdAt, it.updatedAt, isAnotherUserFeedbackAvailable,
                            isOwn && isFinishedEntity && isFeedbackAvailable
                        )
                    }
                if (page == 1) items.clear()
                items.addAll(reviews)
                Result.Success(items.toList(), response.meta?.nextPage() == null)
            }.onSuccess { dataFlow.emit(it) }
                .onFailure { dataFlow.emit(Result.Error(it)) }
        }
    }

    /** Lets the user report another user's review; [onDone] once the server has it. */
    fun showReviewActionsDialog(entityId: Int, userId: Int, onDone: () -> Unit) {
        dialog(ReviewActionsDialog {
            viewModelScope.launch {
                runCatching { api.reportReview(entityId, userId) }
                    .onSuccess { onDone() }
                    .onFailure { dataFlow.emit(Result.Error(it)) }
            }
        })
    }
}
