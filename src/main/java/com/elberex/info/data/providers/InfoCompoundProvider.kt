package com.elberex.info.data.providers

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider
import com.elberex.info.data.local.InfoMaterial
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialStatistic
import com.elberex.info.data.local.InfoMaterialViewDate
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/** The knowledge base's materials and the user's statistics of them, over the "info" database. */
class InfoCompoundProvider @Inject constructor(provider: InfoDaoProvider) {
    private val materials = DaoExtender<Int, InfoMaterial>(provider, InfoMaterial::class.java)
    private val statistics = DaoExtender<Int, InfoMaterialStatistic>(provider, InfoMaterialStatistic::class.java)
    private val isNew = DaoExtender<Int, InfoMaterialIsNew>(provider, InfoMaterialIsNew::class.java)
    private val viewDates = DaoExtender<Int, InfoMaterialViewDate>(provider, InfoMaterialViewDate::class.java)

    fun getMaterialStatistic(ids: IntArray): List<InfoMaterialStatistic> = statistics.getListByIds(ids.toList())

    fun getCategoryIdByMaterialId(id: Int): Int? = materials.getObject(id)?.categoryId

    /** The material is not new any more; the seen mark is kept for the server with the material's category. */
    fun addMaterialStatisticIsNew(item: InfoMaterialIsNew, categoryId: Int) {
        isNew.addObject(item.also { it.categoryId = categoryId })
        statistics.addObject((statistics.getObject(item.id) ?: InfoMaterialStatistic(item.id, 0, false, false)).also { it.isNew = false })
    }

    /** Records the first view of the material, for the statistics and for the server. */
    fun addMaterialStatisticView(item: InfoMaterialViewDate) {
        viewDates.addObject(item)
        statistics.addObject((statistics.getObject(item.id) ?: InfoMaterialStatistic(item.id, 0, false, false)).also { it.viewDate = item.date })
    }
}

/** The "info" database. */
@Singleton
class InfoDaoProvider @Inject constructor(context: Context) :
    BaseDaoProvider(context, "info", null, DatabaseVersions.Info) {
    override fun getTables() = arrayOf(
        InfoMaterial::class.java, InfoMaterialStatistic::class.java,
        InfoMaterialIsNew::class.java, InfoMaterialViewDate::class.java
    )
}
