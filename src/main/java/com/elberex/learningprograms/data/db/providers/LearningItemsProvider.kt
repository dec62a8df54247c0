/*
 * Builds ORMLite queries over the learning-item table, whose rows are keyed by a String id, using
 * the dao inherited from DaoExtender. The filtered list query is returned unexecuted as a builder,
 * so callers decide how to run it. The other methods run their statements at once: a per-module
 * read of ids and update times, a bulk delete by id, and a single-column track-order lookup.
 */
package com.elberex.learningprograms.data.db.providers

import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.objectstore.DaoExtender
import com.j256.ormlite.stmt.QueryBuilder
import java.sql.SQLException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LearningItemsProvider @Inject @Throws(SQLException::class) constructor(daoProvider: LearnProgramsDaoProvider) :
    DaoExtender<String, LearningItemTable>(daoProvider, LearningItemTable::class.java) {

    /**
     * Each non-null argument adds one more AND condition to the required module_id match, and a
     * null argument skips its filter. Results are sorted ascending by the order column.
     */
    @Throws(SQLException::class)
    fun getListByQuery(
        moduleId: Int,
        categoryId: Int? = null,
        itemId: List<String?>? = null,
        isDirectAvailable: Boolean? = null
    ): QueryBuilder<LearningItemTable, String> {
        val builder = dao.queryBuilder()
        val where = builder.where().eq("module_id", moduleId)
        if (categoryId != null) {
            where.and().eq("category_id", categoryId)
        }
        if (itemId != null) {
            where.and().`in`("id", itemId)
        }
        if (isDirectAvailable != null) {
            where.and().eq("is_direct_available", isDirectAvailable)
        }
        builder.orderBy("order", true)
        return builder
    }

    /**
     * Only id and updated_at are selected, so the other fields of the returned rows are left
     * unfilled.
     */
    fun getUpdates(moduleId: Int): List<LearningItemTable?> {
        val builder = dao.queryBuilder()
            .selectColumns("id", "updated_at")
        builder.where().eq("module_id", moduleId)
        return builder.query()
    }

    fun deleteByIds(ids: List<String>) {
        val builder = dao.deleteBuilder()
        builder.where().`in`("id", ids)
        builder.delete()
    }

    /**
     * Loads just the track_order column of the row with this id and returns null when no row
     * matches.
     */
    @Throws(SQLException::class)
    fun getTrackOrder(id: String): LearningItemTable.TrackOrder? {
        return dao.queryBuilder()
            .selectColumns("track_order")
            .where().idEq(id).queryForFirst()
            ?.trackOrder
    }
}
