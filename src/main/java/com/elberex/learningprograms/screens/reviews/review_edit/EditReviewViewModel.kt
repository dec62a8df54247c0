/*
 * Loads an existing review through a use case and sends a new or edited one, reporting each
 * outcome as a Result on one state flow that the screen observes. The flow starts at Loading.
 * getReviewData replaces it with Success or Error. sendReview runs in viewModelScope and emits
 * SendSuccess or Error.
 */
package com.elberex.learningprograms.screens.reviews.review_edit

import androidx.lifecycle.viewModelScope
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.core.experemental.usecase.invoke
import com.elberex.core.experemental.usecase.onFailure
import com.elberex.core.experemental.usecase.onSuccess
import com.elberex.learningprograms.data.models.ReviewModel
import com.elberex.learningprograms.usecase.GetReviewUseCase
import com.elberex.learningprograms.usecase.SendReviewUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Viewmodel for review add\edit screen
 */
class EditReviewViewModel(
    private val sendReviewUseCase: SendReviewUseCase,
    private val getReviewUseCase: GetReviewUseCase
) : ElberexViewModel() {

    /**
     * Nothing here sets Loading again, so a repeated load or send keeps showing the previous
     * result until the new one arrives.
     */
    val dataFlow = MutableStateFlow<Result>(Result.Loading())

    /**
     * None of these are data classes, so each new instance is unequal to the last, and the state
     * flow passes on even repeated results.
     */
    sealed class Result {
        class Loading : Result()
        class Error(val t: Throwable) : Result()
        class Success(val data: ReviewModel) : Result()
        class SendSuccess : Result()
    }

    fun getReviewData(
        entityId: Int,
        isAnotherUserFeedbackAvailable: Boolean
    ) {
        val reviewResult = GetReviewUseCase.Arguments(
            entityId,
            isAnotherUserFeedbackAvailable
        ).let(getReviewUseCase::invoke)

        // The success value wraps the review in its data field, and only that review is published
        // to the screen.
        reviewResult.onSuccess {
            dataFlow.value = Result.Success(it.data)
        }.onFailure {
            dataFlow.value = Result.Error(it)
        }
    }

    fun sendReview(entityId: Int, mark: Int, comment: String) {
        viewModelScope.launch {
            // runCatching turns any exception from the use case into an Error result instead of
            // letting it escape the coroutine.
            runCatching {
                val arg = SendReviewUseCase.Arguments(
                    entityId,
                    mark,
                    comment
                )

                sendReviewUseCase.execute(arg)
            }.onSuccess {
                dataFlow.emit(Result.SendSuccess())
            }.onFailure {
                dataFlow.emit(Result.Error(it))
            }
        }
    }
}
