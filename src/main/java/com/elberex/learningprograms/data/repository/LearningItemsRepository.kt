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
import com.elberex.learningprograms.LearningProgramHelper
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.db.providers.LearningItemsStatisticProvider
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.data.models.OfflineModel
import com.elberex.learningprograms.services.LearningProgramsApiService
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
    private val isNewEntityRepository: IsNewEntityRepository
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

    /** The stored items of a category. */
    fun getListing(moduleId: Int, categoryId: Int?): Listing<LearningItemModel> =
        ListingSource(ListingSource.Config(request(moduleId, categoryId), Listing.Strategy.Database))()
            .flatmap { toModels(it) }

    suspend fun getItems(moduleId: Int): List<LearningItemModel> =
        request(moduleId, null).local(Listing.Load.Refresh, emptyList()).items.orEmpty().flatMap { toModels(it) }

    private fun request(moduleId: Int, categoryId: Int?) = LearningItemPageRequest(
        api, programApi, db, statisticDb, programsCompoundProvider, learningProgramHelper,
        moduleId, null, categoryId, null, null, null
    )

    private suspend fun toModels(page: LearningItemsPage): List<LearningItemModel> {
        // An item viewed here is not new any more, even before the server has the event.
        val viewed = isNewEntityRepository.getIsNew(page.items.map { EntityKey(it.entityType, it.entityId) })
        return page.items.map { table ->
            toModel(table, page.statistic.firstOrNull { it.id == table.id }, EntityKey(table.entityType, table.entityId) in viewed)
        }
    }

    private fun toModel(table: LearningItemTable, statistic: LearningItemStatisticTable?, viewed: Boolean): LearningItemModel {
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
            isFavorite = false,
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
            updatedAt = table.updatedAt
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
