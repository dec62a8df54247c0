package com.elberex.learningprograms.screens.details

import android.content.SharedPreferences
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.model.LearningItemNextNodeModel
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.deeplinks.LearningProgramFormatter
import com.elberex.learningprograms.deeplinks.LearningProgramFormatterArguments
import com.elberex.learningprograms.services.LearningProgramsAnalyitcService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Drives a program's details page: loads the program and, each time the page is made (again, after
 * a material), tells [viewCreated]; a program passed inside a track leads on to the track's next
 * program.
 */
internal class LearningProgramDetailsPresenter(
    val router: LearningProgramsRouter,
    val view: LearningProgramDetailsView,
    val tracker: LearningProgramsAnalyitcService,
    private val arguments: LearningProgramDetailsArgument,
    private val repository: LearningItemsRepository,
    private val preferences: SharedPreferences,
    private val scope: CoroutineScope,
) {
    val viewCreated = MutableSharedFlow<Unit>(replay = 1)

    var program: LearningItemModel? = null
        private set

    /** The page is shown again after one of the program's materials. */
    val isFromMaterial: Boolean get() = arguments.materialId != null

    private val isPassed get() = program?.status?.status == StatusMaterial.SUCCESS

    suspend fun load() {
        program = repository.getProgram(router.module.id, arguments.id)
        viewCreated.emit(Unit)
    }

    fun isCanShowNodePassedDialog(): Boolean = arguments.parentId != null && isPassed

    suspend fun requestNextNodeDialog() {
        val trackId = arguments.parentId ?: return
        val next = Ref.ObjectRef<Int?>()
        val nextNode = runCatching { repository.getNextNodeTrajectory(router.module.id, trackId) }.getOrNull()?.nextNode
        next.element = (nextNode as? LearningItemNextNodeModel.NextNode.Available)?.item?.id
        view.showNodeCompletedDialog(NextNodeAction(next, this, trackId))
    }

    fun isCanShowRatingBar(): Boolean {
        val program = program ?: return false
        val review = program.review ?: return false
        val isFinished = program.status.status == StatusMaterial.SUCCESS || program.status.status == StatusMaterial.FAILURE
        return isFinished && review.isFeedbackAvailable && !review.userHasFeedback
    }

    fun updateRatingBar() = view.showRatingBar()

    /** The app asks to be rated once, after a passed program. */
    fun isCanShowRateAppDialog(): Boolean = isPassed && !preferences.getBoolean(RATE_APP_ASKED, false)

    fun showRateAppDialog() {
        preferences.edit().putBoolean(RATE_APP_ASKED, true).apply()
        view.showLikeUsDialog()
    }

    fun getWebLinkToMaterial(nodeId: Int, materialId: Int, materialType: String): String =
        LearningProgramFormatter().formatWebUrl(LearningProgramFormatterArguments(router.module.id, nodeId)) +
            "/$materialType/$materialId"

    /** Back from material [id]: the program is read again and the page told anew. */
    fun onMaterialFinished(id: Int) {
        arguments.materialId = id
        scope.launch { load() }
    }

    companion object {
        private const val RATE_APP_ASKED = "rate_app_asked"
    }
}

/** Told the SCORM result of material [id]. */
internal class ScormFinishCallback(
    private val presenter: LearningProgramDetailsPresenter,
    private val id: Int,
) : (String) -> Unit {
    override fun invoke(status: String) = presenter.onMaterialFinished(id)
}
