package com.elberex.learningprograms.data.repository

import com.elberex.categories.data.model.CategoryModel
import com.elberex.common_api.data.model.FileModel
import com.elberex.common_api.data.model.ImageModel
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.features.is_new.data.IsNewEntityRepository
import com.elberex.core.paging.Listing
import com.elberex.core.paging.ListingSource
import com.elberex.core.paging.flatmap
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.learningprograms.LearningProgramHelper
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.db.providers.LearningItemsStatisticProvider
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.data.models.LearningNodeModel
import com.elberex.learningprograms.data.model.LearningItemNextNodeModel
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.core.data.ContentType
import com.elberex.learningprograms.data.models.OfflineModel
import com.elberex.learningprograms.services.LearningProgramsApiService
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Learning items of a module: synced from the server into the database, and read from there as
 * models.
 */
@Singleton
class LearningItemsRepository @Inject constructor(
    private val api: LearningItemsApi,
    private val programApi: LearningProgramsApiService,
    private val db: LearningItemsProvider,
    private val statisticDb: LearningItemsStatisticProvider,
    private val programsCompoundProvider: LearningProgramsCompoundProvider,
    private val learningProgramHelper: LearningProgramHelper,
    private val isNewEntityRepository: IsNewEntityRepository,
    private val favoritesService: FavoritesService
) {

    /** Stores every item of the module from the server with its statistics. */
    suspend fun loadContent(moduleId: Int) {
        request(moduleId, null).network(Listing.Load.Refresh, emptyList()).items?.forEach {
            db.addList(it.items)
            statisticDb.addList(it.statistic)
        }
    }

    /** The module's categories, paged from the server. */
    fun getCategories(moduleId: Int): Listing<CategoryModel> =
        ListingSource(LearningCategoryPageRequest(api, db, moduleId))()

    /**
     * The stored items of a category. A listing loads for its first collector only, and a row collects
     * again at each bind: each collection gets a listing of its own, which the pages are asked of.
     */
    fun getListing(moduleId: Int, categoryId: Int?): Listing<LearningItemModel> {
        val source = ListingSource(ListingSource.Config(request(moduleId, categoryId), Listing.Strategy.Database))
        var current: Listing<LearningItemsPage>? = null
        return Listing(flow { emitAll(source().also { current = it }.pageFlow) }, object : Listing.LoadReceiver {
            override fun load(type: Listing.Load) { current?.requestPage?.load(type) }
        }).flatmap { toModels(it) }
    }

    suspend fun getItems(moduleId: Int): List<LearningItemModel> =
        request(moduleId, null).local(Listing.Load.Refresh, emptyList()).items.orEmpty().flatMap { toModels(it) }

    /** The stored track [id] of the module. */
    suspend fun getById(moduleId: Int, id: Int): LearningItemModel? = getStored(moduleId, ContentType.LearningTrack, id)

    /** Program [id] of the module, fetched again (the stored one while the server cannot be reached). */
    suspend fun getProgram(moduleId: Int, id: Int): LearningItemModel? =
        fetch(moduleId, listOf(id), null).firstOrNull() ?: getStored(moduleId, ContentType.LearningProgram, id)

    /** The programs of track [trackId] in the track's order, fetched and stored with their statistics. */
    suspend fun getLearningNodes(moduleId: Int, trackId: Int): List<LearningNodeModel> {
        val nodes = programApi.getTrackNodes(trackId, moduleId).success.nodes.orEmpty()
        val items = fetch(moduleId, nodes.map { it.id }, null)
        return nodes.mapNotNull { node -> items.firstOrNull { it.id == node.id }?.let { LearningNodeModel(it, node.isLocked) } }
    }

    /** Fetches and stores the programs of track [trackId] changed after [updatedAt] (epoch seconds). */
    suspend fun getLearningNodesUpdatedAt(moduleId: Int, trackId: Int, updatedAt: Int): List<LearningItemModel> {
        val ids = db.getTrackOrder(LearningItemId.get(ContentType.LearningTrack, trackId))?.programIds.orEmpty()
        return if (ids.isEmpty()) emptyList() else fetch(moduleId, ids, updatedAt)
    }

    /**
     * What comes next in track [trackId], as the server tells it (null while it cannot be asked), with
     * the status of the track fetched again (the stored one while the server cannot be reached).
     */
    suspend fun getNextNodeTrajectory(moduleId: Int, trackId: Int): LearningItemNextNodeModel? {
        val next = runCatching { programApi.getNextNode(trackId, moduleId).success }.getOrNull() ?: return null
        val nextNode = when (next.type) {
            "available" -> next.id?.let { id ->
                getProgram(moduleId, id)
                    ?.let { LearningItemNextNodeModel.NextNode.Available(it) }
            } ?: return null
            "retry" -> LearningItemNextNodeModel.NextNode.Retry
            "delay" -> LearningItemNextNodeModel.NextNode.Delay
            else -> LearningItemNextNodeModel.NextNode.Completed
        }
        val track = fetch(moduleId, listOf(trackId), null, ContentType.LearningTrack).firstOrNull() ?: getById(moduleId, trackId)
        return LearningItemNextNodeModel(nextNode, track?.status?.status ?: StatusMaterial.ASSIGNED)
    }

    private suspend fun getStored(moduleId: Int, type: String, id: Int): LearningItemModel? {
        val key = LearningItemId.get(type, id)
        val tables = db.getListByQuery(moduleId, itemId = listOf(key)).query()
        return toModels(LearningItemsPage(tables, statisticDb.getListByIds(listOf(key)))).firstOrNull()
    }

    private suspend fun fetch(
        moduleId: Int, ids: List<Int>, updatedAt: Int?, type: String = ContentType.LearningProgram
    ): List<LearningItemModel> {
        val keys = ids.map { LearningItemId.get(type, it) }
        val request = LearningItemPageRequest(
            api, programApi, db, statisticDb, programsCompoundProvider, learningProgramHelper,
            moduleId, updatedAt, null, keys, null, null
        )
        // Nothing while the server cannot be reached (a failed page request throws).
        return runCatching { request.network(Listing.Load.Refresh, emptyList()) }.getOrNull()?.items.orEmpty().flatMap {
            db.addList(it.items)
            statisticDb.addList(it.statistic)
            toModels(it)
        }
    }

    private fun request(moduleId: Int, categoryId: Int?) = LearningItemPageRequest(
        api, programApi, db, statisticDb, programsCompoundProvider, learningProgramHelper,
        moduleId, null, categoryId, null, null, null
    )

    private suspend fun toModels(page: LearningItemsPage): List<LearningItemModel> {
        // An item viewed here is not new any more, even before the server has the event.
        val viewed = isNewEntityRepository.getIsNew(page.items.map { EntityKey(it.entityType, it.entityId) })
        val favorites = favoritesService.list.map { it.id }
        return page.items.map { table ->
            val key = EntityKey(table.entityType, table.entityId)
            toModel(table, page.statistic.firstOrNull { it.id == table.id }, key in viewed, key in favorites)
        }
    }

    private fun toModel(table: LearningItemTable, statistic: LearningItemStatisticTable?, viewed: Boolean, isFavorite: Boolean): LearningItemModel {
        val status = statistic?.status ?: StatusMaterial.ASSIGNED
        return LearningItemModel(
            id = table.entityId,
            moduleId = table.moduleId,
            name = table.name,
            contentType = table.entityType,
            order = table.order,
            image = table.imageUrl?.let { ImageModel(FileModel(it, 0)) },
            points = LearningItemModel.Points(statistic?.points ?: 0, table.maxPoints),
            progress = LearningItemModel.Progress((statistic?.percent ?: 0) / 100f, statistic?.endTime ?: 0),
            status = LearningItemModel.Status(status, statistic?.isNew == true && !viewed, statistic?.isChecked ?: false),
            deadline = table.deadlineTime?.let { LearningItemModel.Deadline(it, table.deadlineWarning, deadlineStatus(it, table.deadlineWarning, status)) },
            isRequired = table.isRequired,
            inRating = table.inRating,
            offline = OfflineModel(table.isOfflineAvailable, false),
            isFavorite = isFavorite,
            review = if (table.inRating) LearningItemModel.Review(
                table.mark, table.markCount > EnoughMarks, statistic?.userHasFeedback ?: false,
                table.isFeedbackAvailable, table.isFeedbackCommentAvailable, table.isAnotherUserFeedbackAvailable
            ) else null,
            certificatesCount = table.certificatesCount,
            markCount = table.markCount,
            mark = table.mark,
            description = table.description,
            tags = table.tags,
            comments = LearningItemModel.Comments(table.allowCommenting),
            category = LearningItemModel.Category(table.categoryId, table.categoryName),
            updatedAt = table.updatedAt,
            materials = table.materials.map {
                LearningItemModel.Material(
                    it.id, it.title ?: "", it.type ?: "", it.url ?: "", it.data ?: "",
                    it.mobileIncompatibility ?: false, it.downloadStatus ?: ""
                )
            }
        )
    }

    /** Passed when finished; failed after the deadline; a warning from the warning date on. */
    private fun deadlineStatus(time: Int, warning: Long, status: StatusMaterial): StatusMaterial {
        val now = System.currentTimeMillis() / 1000
        return when {
            status == StatusMaterial.SUCCESS -> StatusMaterial.SUCCESS
            now > time -> StatusMaterial.FAILURE
            warning in 1..now -> StatusMaterial.WARNING
            else -> StatusMaterial.ASSIGNED
        }
    }

    companion object {
        /** Above this many marks the average is shown. */
        private const val EnoughMarks = 5
    }
}
