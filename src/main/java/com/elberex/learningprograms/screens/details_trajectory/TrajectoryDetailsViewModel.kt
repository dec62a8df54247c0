/*
 * Backs a trajectory details screen. The request, getNodesList and getNextNode flows stay idle
 * until their trigger flows emit, and then re-read data from LearningItemsRepository.
 * requestContent loads module content first and then triggers a fresh item read. Each item read
 * stores the item's updatedAt in a shared state flow, which drives getNodesUpdatesList, so node
 * updates depend on an item having been loaded. Favorites, the review prompt, navigation, clearing
 * the new flag and the comments count are each handled by separate one-shot calls.
 */
package com.elberex.learningprograms.screens.details_trajectory

import androidx.lifecycle.viewModelScope
import com.elberex.common.features.configuration.configuration_api.data.repository.SupportModel
import com.elberex.common.features.configuration.configuration_api.data.repository.SupportRepository
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.core.experemental.screens.notification.CommonMessage
import com.elberex.core.experemental.screens.viewmodel.ElberexViewModel
import com.elberex.core.features.is_new.data.IsNewEntityRepository
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.learningTrackFavorite
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.learningprograms.data.model.LearningItemNextNodeModel
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.data.models.LearningNodeModel
import com.elberex.learningprograms.data.repository.LearningItemCommentsCountRepository
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.screens.details_trajectory.model.CommentsUiModel
import com.elberex.learningprograms.screens.details_trajectory.model.ReviewUiModel
import com.elberex.learningprograms.screens.reviews.short_review_dialog.ShortReviewDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TrajectoryDetailsViewModel(
    private val repository: LearningItemsRepository,
    private val favoritesService: FavoritesService,
    private val moduleProvider: ModuleDescriptionProvider,
    private val supportRepository: SupportRepository,
    private val isNewEntityRepository: IsNewEntityRepository,
    private val networkStateProvider: NetworkStateProvider,
    private val commentsCountRepository: LearningItemCommentsCountRepository,
) : ElberexViewModel() {

    /**
     * Set as soon as the user toggles, before the favorites service is updated, so the UI reflects
     * the tap immediately.
     */
    val favoritesFlow = MutableStateFlow(false)
    val commentsFlow = MutableStateFlow<CommentsUiModel?>(null)
    /**
     * Stays null until a loaded item qualifies for the review prompt in request, and nothing here
     * resets it.
     */
    val reviewFlow = MutableStateFlow<ReviewUiModel?>(null)
    /**
     * The last request is replayed, so a collector that subscribes after requestAnyData or
     * requestContent still gets it.
     */
    private val requestFlow = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * Each emission reloads the node list, and the replayed value lets a late collector load once
     * on subscribe.
     */
    private val requestNodesFlow = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * Null until the first item read. Being a StateFlow, it skips a repeated identical updatedAt,
     * so the same value does not re-query node updates.
     */
    private val requestUpdatedAtFlow = MutableStateFlow<Int?>(null)
    /**
     * requestContent emits true and requestNextNode emits false, but getNextNode ignores the value
     * and only uses each emission as a trigger.
     */
    private val requestNextNodeFlow = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Every trigger re-reads the item. Null results are dropped, so collectors receive nothing for
     * a missing item.
     */
    fun request(moduleId: Int, id: Int): Flow<LearningItemModel> = requestFlow.mapNotNull {
        repository.getById(moduleId, id)?.also { item ->
            requestUpdatedAtFlow.value = item.updatedAt
            val review = item.review
            // Only SUCCESS or FAILURE counts as finished. Any other status never opens the review
            // prompt.
            val isFinished = item.status.status == StatusMaterial.SUCCESS || item.status.status == StatusMaterial.FAILURE
            // For example, a SUCCESS item with feedback available and no feedback yet from the
            // user sets reviewFlow with both the finished flag and the new-review flag true.
            if (isFinished && review != null && review.isFeedbackAvailable && !review.userHasFeedback) {
                reviewFlow.value = ReviewUiModel(
                    item.id, item.markCount, true, review.isFeedbackAvailable,
                    review.isFeedbackCommentAvailable, review.isAnotherUserFeedbackAvailable, true
                )
            }
        }
    }.flowOn(Dispatchers.IO)

    fun showReviewDialog(
        programId: Int,
        moduleId: Int,
        reviewCount: Int,
        isFinishedEntity: Boolean,
        isFeedbackAvailable: Boolean,
        isFeedbackCommentAvailable: Boolean,
        isAnotherUserFeedbackAvailable: Boolean,
        isNewReview: Boolean,
    ) {
        // The dialog yields only the chosen rating. Every other argument is forwarded unchanged to
        // the edit-review screen.
        dialog(
            ShortReviewDialog { rating ->
                navigate(
                    LearningProgramsRouter.toEditReviewScreen(
                        rating,
                        programId,
                        moduleId,
                        reviewCount,
                        isFinishedEntity,
                        isFeedbackAvailable,
                        isFeedbackCommentAvailable,
                        isAnotherUserFeedbackAvailable,
                        isNewReview
                    )
                )
            }
        )
    }

    fun getNodesUpdatesList(moduleId: Int, id: Int): Flow<Unit> = requestUpdatedAtFlow
        .filterNotNull()
        .map {
            // The repository result is discarded, and each distinct updatedAt yields one Unit to
            // the collector.
            repository.getLearningNodesUpdatedAt(moduleId, id, it)
            Unit
        }

    fun getNodesList(moduleId: Int, id: Int): Flow<List<LearningNodeModel>> = requestNodesFlow.map {
        repository.getLearningNodes(moduleId, id)
    }.flowOn(Dispatchers.IO)

    fun getNextNode(moduleId: Int, id: Int): Flow<LearningItemNextNodeModel> = requestNextNodeFlow.mapNotNull {
        repository.getNextNodeTrajectory(moduleId, id)
    }
        .flowOn(Dispatchers.IO)

    fun onItemClick(trackId: Int, item: LearningItemModel) {
        // Navigation proceeds when the device is online or the item is available offline.
        // Otherwise a no-network message is shown.
        if (networkStateProvider.isConnected() || item.offline.isAvailable()) {
            navigate(
                LearningProgramsRouter.toProgramScreen(
                    item.id,
                    trackId = trackId
                )
            )
        } else {
            message(CommonMessage.NoNetworkError())
        }
    }

    fun onFavoriteClick(moduleId: Int, item: LearningItemModel, value: Boolean) {
        viewModelScope.launch {
            favoritesFlow.emit(value)
            val bean = learningTrackFavorite(
                id = item.id,
                name = item.name,
                moduleId = moduleId,
                moduleName = moduleProvider.getModuleDescription(moduleId)?.title ?: "",
                image = item.image?.let { image -> Image(image.origin.url) },
                categoryId = item.category.id,
                categoryName = item.category.name,
                deadlineTs = item.deadline?.time?.toLong() ?: 0L,
                deadlineWarning = item.deadline?.warning ?: 0L,
                value = value
            )
            // Runs after favoritesFlow has already changed, so this update does not gate the UI
            // state.
            favoritesService.updateFavorite(bean)
        }
    }

    fun requestAnyData() {
        viewModelScope.launch {
            // Refreshes the item and then the nodes from whatever the repository holds, without
            // loading content first.
            requestFlow.emit(false)
            requestNodesFlow.emit(false)
        }
    }

    fun requestContent(moduleId: Int, id: Int) {
        viewModelScope.launch {
            // Launched in its own coroutine so the next-node read does not wait for the content
            // load below.
            requestNextNodeFlow.emit(true)
        }
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // The item refresh is emitted only after loadContent succeeds. On failure the
                    // stack trace is printed and request collectors receive nothing new.
                    repository.loadContent(moduleId)
                }
                requestFlow.emit(true)
            }.onFailure { exception ->
                exception.printStackTrace()
            }
        }
    }

    fun requestNextNode() {
        viewModelScope.launch(Dispatchers.Main) {
            requestNextNodeFlow.emit(false)
        }
    }

    /**
     * Emits a single value per collection, which may be null, fetched on IO.
     */
    fun requestSupport(): Flow<SupportModel?> = flow {
        emit(supportRepository.getSupport())
    }.flowOn(Dispatchers.IO)

    fun clearIsNew(moduleId: Int, id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The result decides whether update() runs, which happens only when addIsNew
                // returns true. Any exception is printed and swallowed.
                val isUpdate = isNewEntityRepository.addIsNew(moduleId, id, "trajectory")
                if (isUpdate) isNewEntityRepository.update()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    fun requestCommentsCount(moduleId: Int, id: Int) {
        viewModelScope.launch {
            // The id is built with the "trajectory" type. The pair's first and second values
            // become the CommentsUiModel fields, in that order.
            commentsCountRepository.getItem(moduleId, LearningItemId.get("trajectory", id)).also {
                CommentsUiModel(it.first, it.second).apply { commentsFlow.emit(this) }
            }
        }
    }

}
