/*
 * Shows a program's details. onCreate builds the presenter from the screen arguments and the app
 * assembly, wires the rating bar to the review editor, and then starts two coroutines on the
 * lifecycle scope. The first collects the presenter's viewCreated flow and fills the title and
 * material rows on each emit. The second asks the presenter to load, which emits once the program
 * is read. Because viewCreated replays its last value, the collector still receives a load that
 * finishes first. The presenter calls back through the view methods to show or hide the rating bar
 * and both dialogs.
 */
package com.elberex.learningprograms.screens.details

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.gone
import com.elberex.core.visible
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.dialogs.NodeCompleteDialog
import com.elberex.learningprograms.services.LearningProgramsAnalyitcService
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** A program's details, opened with LearningProgramDetailsArgument; one subclass per device type. */
abstract class LearningProgramDetailsScreen<V : LearningProgramDetailsView> : ElberexScreen(), LearningProgramDetailsView {

    /**
     * Set in onCreate only when the arguments are a LearningProgramDetailsArgument; otherwise it
     * stays unset and any later use throws.
     */
    internal lateinit var presenter: LearningProgramDetailsPresenter
    /**
     * Kept so that hideNodeCompletedDialog can dismiss the dialog it showed; the hide method
     * clears it.
     */
    private var nodeCompletedDialog: Dialog? = null
    private var likeUsDialog: Dialog? = null

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(R.layout.screen_learning_program_details, container, false)

    override fun onCreate() {
        super.onCreate()
        val arguments = arguments as? LearningProgramDetailsArgument ?: return
        val assembly = BaseApp.getApplication().assembly
        presenter = LearningProgramDetailsPresenter(
            router as LearningProgramsRouter,
            this,
            assembly.getInstance(LearningProgramsAnalyitcService::class.java),
            arguments,
            assembly.getInstance(LearningItemsRepository::class.java),
            context.getSharedPreferences("learning_programs", Context.MODE_PRIVATE),
            lifeCycleScope,
        )
        // Only the user's own change to at least one star opens the review editor with that
        // rating. Programmatic changes, a zero rating and changes made before the program or its
        // review is loaded are all ignored.
        root.findViewById<RatingBar>(R.id.rating_bar).setOnRatingBarChangeListener { _, rating, fromUser ->
            val program = presenter.program ?: return@setOnRatingBarChangeListener
            val review = program.review ?: return@setOnRatingBarChangeListener
            if (!fromUser || rating < 1) return@setOnRatingBarChangeListener
            navigate(
                LearningProgramsRouter.toEditReviewScreen(
                    rating, program.id, program.moduleId, program.markCount, true, review.isFeedbackAvailable,
                    review.isFeedbackCommentAvailable, review.isAnotherUserFeedbackAvailable, true
                )
            )
        }
        lifeCycleScope.launch {
            presenter.viewCreated
                .onEach {
                    root.findViewById<TextView>(R.id.title).text = presenter.program?.name
                    showMaterials()
                }
                .collect(ViewCreatedCollector(presenter))
        }
        lifeCycleScope.launch { presenter.load() }
    }

    /** A row per material of the program; a tap on a SCORM one starts it. */
    private fun showMaterials() {
        val program = presenter.program ?: return
        val list = root.findViewById<LinearLayout>(R.id.materials)
        // The rows are cleared first because viewCreated emits again after each material, and the
        // list would otherwise repeat.
        list.removeAllViews()
        program.materials.forEach { material ->
            list.addView(TextView(context).apply {
                text = material.title
                // Only SCORM rows get a click listener; other materials show just their title.
                if (material.type == SCORM) setOnClickListener {
                    // The trailing () runs the action on the tap itself.
                    ScormStartAction(
                        presenter, material.id, material.title, program.id, program.name, material.type, material.url,
                        material.data, material.mobileIncompatibility,
                        Ref.ObjectRef<String>().apply { element = material.downloadStatus }, material.id
                    )()
                }
            })
        }
    }

    override fun hideRatingBar() = root.findViewById<View>(R.id.rating_bar).gone()

    override fun showRatingBar() = root.findViewById<View>(R.id.rating_bar).visible()

    override fun hideLikeUsDialog() {
        likeUsDialog?.dismiss()
        likeUsDialog = null
    }

    override fun showLikeUsDialog() {
        // The created dialog is kept so that hideLikeUsDialog can dismiss it.
        likeUsDialog = RateAppDialog().create(context).also { it.show() }
    }

    override fun hideNodeCompletedDialog() {
        nodeCompletedDialog?.dismiss()
        nodeCompletedDialog = null
    }

    override fun showNodeCompletedDialog(onNext: () -> Unit) {
        nodeCompletedDialog = NodeCompleteDialog(NodeCompleteDialog.Status.Passed(onNext)).create(context).also { it.show() }
    }

    private companion object {
        const val SCORM = "scorm"
    }
}
