/*
 * Shows the details of one learning trajectory: a collapsible header with image, badges, deadline,
 * rating, description and progress, a list of certificate and node rows, and a next-step button.
 * onCreate looks up every view, builds the list adapters and the app bar collapse animation, then,
 * only when the screen arguments are an Arguments, starts several flows from the view model. Each
 * flow drives its own part of the screen. The model flow and the review flow share the local
 * isFeedbackDialogShown flag. The favorite, share and comment actions defined below onCreate are
 * wired to views from the model collector.
 */
package com.elberex.learningprograms.screens.details_trajectory

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.common_utils.navigation.Navigation
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.views.EmptyFrameView
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.commonresources.views.StatusTextView
import com.elberex.core.gone
import com.elberex.core.isEllipsized
import com.elberex.core.quantityString
import com.elberex.core.setImage
import com.elberex.core.toHtml
import com.elberex.core.toMarkDown
import com.elberex.core.toPx
import com.elberex.core.visible
import com.elberex.core.app.BaseApp
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.providers.ContentIconProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.view.decorators.SpaceItemDecorator
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.model.LearningItemNextNodeModel
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.deeplinks.LearningProgramFormatter
import com.elberex.learningprograms.deeplinks.LearningProgramFormatterArguments
import com.elberex.learningprograms.dialogs.NodeCompleteDialog
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The screen is driven entirely by its arguments. Without an Arguments instance, onCreate builds
 * the views but starts no data flows, so both empty views stay in the Loading state.
 */
class TrajectoryDetailsScreen : ElberexScreen() {

    internal companion object {

        /**
         * In dp; converted with toPx. It is the per-step shift of the header buttons at ratio = 1.
         */
        private const val HEADER_SPACING = 8f

        /**
         * Threshold for showing the numeric mark and the ratings link. For example, markCount 5
         * gets the few-ratings text, while 6 shows the mark and a clickable link.
         */
        private const val MAX_RATINGS_COUNT = 5
    }

    /**
     * Resolved from the application assembly as soon as the screen is constructed, unlike the time
     * handler below, which is looked up on first use.
     */
    private val iconProvider =
        BaseApp.getApplication().assembly.getInstance(ContentIconProvider::class.java)

    internal val elberexTimeHandler: ElberexTimeHandler by lazy {
        BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    }

    /**
     * All data flows and user actions go through this view model. It is keyed by the two ids in
     * Arguments at every call site.
     */
    internal val viewModel: TrajectoryDetailsViewModel by viewModels()

    /**
     * moduleId and id are passed together to every view model request. id alone is used for item
     * clicks and the certificate screen.
     */
    data class Arguments(
        val moduleId: Int,
        val id: Int,
    ) : ScreenArguments

    /**
     * Inflated with attachToRoot false, so the framework attaches the returned view.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(R.layout.screen_detalization_trajectory, container, false)

    /**
     * All views are looked up once here and captured by the listeners and collectors below.
     * Nothing is stored in fields.
     */
    override fun onCreate() {
        super.onCreate()
        val topContainer = root.findViewById<View>(R.id.ic_back_container)
        val favoriteContainer = root.findViewById<View>(R.id.ic_favorite_container)
        val favoriteScrollIcon = root.findViewById<ImageView>(R.id.favorite_lp)
        val shareContainer = root.findViewById<View>(R.id.share_container)
        val image = root.findViewById<ElberexImageComponentView>(R.id.image)
        val necessarity = root.findViewById<View>(R.id.is_necessarity)
        val rating = root.findViewById<View>(R.id.is_rating)
        val offline = root.findViewById<View>(R.id.is_offline)
        val title = root.findViewById<TextView>(R.id.title)
        val deadline = root.findViewById<TextView>(R.id.take_to_date)
        val markContainer = root.findViewById<View>(R.id.mark_container)
        val mark = root.findViewById<TextView>(R.id.mark)
        val markDivider = root.findViewById<View>(R.id.mark_divider)
        val markLink = root.findViewById<TextView>(R.id.mark_link)
        val descriptionTextView = root.findViewById<TextView>(R.id.description)
        val descriptionContainer = root.findViewById<View>(R.id.description_container)
        val moreAboutContainer = root.findViewById<View>(R.id.more_about)
        val recyclerView = root.findViewById<RecyclerView>(R.id.list)
        val collapsedSeparator = root.findViewById<View>(R.id.separator_collapsed)
        val appBar = root.findViewById<AppBarLayout>(R.id.appBar)
        val commentsContainer = root.findViewById<View>(R.id.comment_container)
        val commentsCountTextView = root.findViewById<StatusTextView>(R.id.comment_badge)
        val progressText = root.findViewById<TextView>(R.id.progress_text)
        val progressTitle = root.findViewById<TextView>(R.id.progress_title)
        val progressSubtitle = root.findViewById<TextView>(R.id.progress_subtitle)
        val progressBar = root.findViewById<ProgressBar>(R.id.progress)
        val nextTask = root.findViewById<ElberexButtonView>(R.id.btn_start)
        val emptyState = root.findViewById<EmptyFrameView>(R.id.empty_view)
        val emptyNodesState = root.findViewById<EmptyFrameView>(R.id.empty_nodes_view)
        val toolbar = root.findViewById<ElberexToolbar>(R.id.toolbar)

        // The favorite and share items live in the toolbar menu. The offset listener keeps them
        // hidden and disabled until the header has collapsed far enough.
        toolbar.inflateMenu(R.menu.menu_share_favorite)
        val favoriteMenuItem = toolbar.menu.findItem(R.id.favorite)
        val shareMenuItem = toolbar.menu.findItem(R.id.share)

        // Info rows always show the locked dialog. Node rows show it only when the node is locked,
        // and otherwise pass the node's item to the view model together with the trajectory id.
        val nodesAdapter = LearningNodesAdapter(iconProvider, elberexTimeHandler) {
            if (it is LearningNodesAdapter.Item.Info) {
                showDialog(
                    NodeCompleteDialog(
                        NodeCompleteDialog.Status.Locked()
                    )
                )
            } else if (it is LearningNodesAdapter.Item.Node) {
                if (it.node.isLocked) {
                    showDialog(
                        NodeCompleteDialog(
                            NodeCompleteDialog.Status.Locked()
                        )
                    )
                } else {
                    (arguments as? Arguments)?.let { args ->
                        viewModel.onItemClick(args.id, it.node.item)
                    }
                }
            }
        }
        // The certificate row opens the certificate screen for this trajectory, tagged with the
        // string "trajectory".
        val certificateAdapter = CertificateAdapter {
            (arguments as? Arguments)?.let { args ->
                navigate(
                    BaseRouter.navigateToCertificateScreen("trajectory", args.id)
                )
            }
        }
        // Certificates come before nodes. Isolated view types and isolated stable ids keep the two
        // adapters' type numbers and ids from clashing.
        val adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true)
                .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
                .build(),
            certificateAdapter,
            nodesAdapter,
        )


        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@TrajectoryDetailsScreen.context)
            this.adapter = adapter
        }
        val dashed = ContextCompat.getDrawable(context, R.drawable.sh_dashed_line)
        // Both decorators are added only when the dashed drawable loads, so a missing drawable
        // also removes the 8 dp item spacing.
        if (dashed != null) {
            recyclerView.addItemDecoration(LearningNodesAdapter.DashedItemDecorator(context, dashed))
            recyclerView.addItemDecoration(SpaceItemDecorator(
                context.toPx(8f),
                0,
                certificateSpaceFilter(certificateAdapter),
            ))
        }
        // Starts at -1 so the first offset callback never matches it, because the computed ratio
        // is normally non-negative.
        var prev = -1f
        val spacing = context.toPx(HEADER_SPACING)
        // Fades the toolbar in and shifts the header buttons while the app bar collapses
        appBar.addOnOffsetChangedListener { v, verticalOffset ->
            val scrollRange = v.totalScrollRange
            // The ratio is the collapse offset over the scroll range minus the toolbar height, so
            // it reaches 1 before the bar fully collapses. Example: range 600, toolbar 150 gives
            // appearRange 450; offset -225 gives ratio = 0.5, and offset -600 gives ratio ≈ 1.33.
            val appearRange = v.totalScrollRange - toolbar.height
            val offset = abs(verticalOffset).toFloat()
            val ratio = offset / appearRange
            // Skips repeated callbacks with an unchanged ratio, so views and menu items are not
            // reassigned for nothing.
            if (prev == ratio) return@addOnOffsetChangedListener
            prev = ratio

            if (scrollRange > 0) {
                // Alpha saturates at half the appear range. Example: ratio = 0.5 already gives
                // alpha 1.
                toolbar.alpha = minOf(1f, ratio * 2f)
                // The back, favorite and share buttons keep sliding as ratio grows past 1, since
                // the translations are not clamped.
                topContainer.translationX = -spacing * ratio
                favoriteContainer.translationX = spacing * ratio
                // Share moves twice as far as favorite and opposite to back. With a spacing of 24
                // px at ratio 0.5, back shifts by -12, favorite by 12 and share by 24.
                shareContainer.translationX = spacing * 2f * ratio
            }

            // Toolbar menu items and the separator appear only once ratio reaches 1, taking over
            // from the header favorite and share buttons.
            if (ratio >= 1f) {
                collapsedSeparator.visibility = View.VISIBLE
                favoriteMenuItem?.let {
                    it.isVisible = true
                    it.isEnabled = true
                }
                shareMenuItem?.let {
                    it.isVisible = true
                    it.isEnabled = true
                }
            } else {
                collapsedSeparator.visibility = View.GONE
                favoriteMenuItem?.let {
                    it.isVisible = false
                    it.isEnabled = false
                }
                shareMenuItem?.let {
                    it.isVisible = false
                    it.isEnabled = false
                }
            }
        }

        // Both the toolbar navigation icon and the header back container leave the screen the same
        // way.
        toolbar.setNavigationOnClickListener {
            navigate(Navigation.Back())
        }
        topContainer.setOnClickListener {
            navigate(Navigation.Back())
        }

        // Set from the model, where a missing review counts as already shown, and read by the
        // review flow collector. If the review flow emits before the first model, the flag is
        // still false and the dialog can appear.
        var isFeedbackDialogShown = false
        // The same two statuses that make isCompleted true. A trajectory in either status shows
        // the completed block instead of the progress bar.
        val ratingEnabledStatuses = listOf(StatusMaterial.FAILURE, StatusMaterial.SUCCESS)

        // Both empty views start in Loading until their flows emit or fail.
        emptyNodesState.state = EmptyFrameView.State.Loading
        emptyState.state = EmptyFrameView.State.Loading
        // Inflated against emptyState for its layout params but not attached. It is attached only
        // as the List state view of emptyState. The same instance is handed to SupportCollector,
        // and its own back button also leaves the screen.
        val emptySupportToolbar = LayoutInflater.from(context)
            .inflate(R.layout.screen_empty_support_toolbar, emptyState, false)
        with (emptySupportToolbar.findViewById<ElberexToolbar>(R.id.toolbar)) {
            setTitle(R.string.common_nothing_here_error_text)
            setNavigationOnClickListener {
                navigate(Navigation.Back())
            }
        }
        emptyState.setStateView(EmptyFrameView.State.List, emptySupportToolbar)

        // The nodes empty view follows the adapter's page contents: visible for an empty list,
        // gone otherwise.
        nodesAdapter.addOnPagesUpdatedListener { _, newList ->
            emptyNodesState.visibility = if (newList.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Collected for every screen, whether or not arguments are present.
        lifeCycleScope.launch {
            viewModel.requestSupport()
                .collect(SupportCollector(emptySupportToolbar, this@TrajectoryDetailsScreen))
        }

        (arguments as? Arguments)?.let { args ->
            lifeCycleScope.launch {
                // The model flow shows Loading on start and hides the empty view on each emission.
                // On error it shows the empty view, whose List state holds the support toolbar.
                // Each emitted model rebinds the whole header, so every branch below sets both
                // visible and hidden cases.
                viewModel.request(args.moduleId, args.id)
                    .onStart(showLoadingOnStart(emptyState))
                    .onEach(hideOnEach(emptyState))
                    .catch(showEmptyOnError(emptyState))
                    .collect { model ->
                        emptyState.visibility = View.GONE
                        // A null review is treated as feedback already given, which stops the
                        // review flow from showing its dialog.
                        isFeedbackDialogShown = model.review?.userHasFeedback ?: true
                        if (model.certificatesCount > 0) {
                            // The certificate adapter gets a single item holding the count. For
                            // example, 3 certificates give listOf(3), which is one certificate
                            // row.
                            certificateAdapter.setItems(listOf(model.certificatesCount))
                        }

                        // Passed to the review list screen from both the rating link and the about
                        // dialog.
                        val isCompleted = model.status.status == StatusMaterial.SUCCESS ||
                                model.status.status == StatusMaterial.FAILURE
                        image.setImage(model.image, R.drawable.ic_stub_wide_program_component)

                        if (model.isRequired) {
                            necessarity.visible()
                        } else {
                            necessarity.gone()
                        }

                        if (model.inRating) {
                            rating.visible()
                        } else {
                            rating.gone()
                        }

                        if (model.offline.isDownloaded) {
                            offline.visible()
                        } else {
                            offline.gone()
                        }

                        title.text = model.name
                        toolbar.title = model.name

                        // A missing deadline maps to 0, and any value not above 0 hides the
                        // deadline text.
                        val deadlineValue = model.deadline?.time?.toLong() ?: 0L
                        if (deadlineValue > 0) {
                            val dateTitle = context.getString(R.string.common_pass_by_date_text)
                            deadline.text = String.format(
                                dateTitle,
                                elberexTimeHandler.getDateWithInTimeAndSeparator(deadlineValue)
                            )
                            deadline.visible()
                        } else {
                            deadline.gone()
                        }

                        val review = model.review
                        if (review != null) {
                            markContainer.visible()
                            // The mark value and the underlined ratings link appear only above
                            // MAX_RATINGS_COUNT. Otherwise the link text becomes the few-ratings
                            // string, with no click listener set in this branch.
                            if (model.markCount > MAX_RATINGS_COUNT) {
                                markLink.setTextColor(ContextCompat.getColor(context, R.color.link))
                                mark.text = model.mark.toString()
                                // Selected state marks whether the current user has already left
                                // feedback.
                                mark.isSelected = review.userHasFeedback
                                val underlined =
                                    "<u>" + quantityString(
                                        context,
                                        R.plurals.common_review_d_ratings_text,
                                        model.markCount,
                                        arrayOf(model.markCount)
                                    ) + "</u>"
                                // The plural string is wrapped in <u> tags and parsed as HTML, so
                                // the link shows underlined.
                                markLink.text = underlined.toHtml()
                                markLink.setOnClickListener {
                                    navigate(
                                        LearningProgramsRouter.toReviewListScreen(
                                            args.id,
                                            args.moduleId,
                                            model.markCount,
                                            isCompleted,
                                            review.isFeedbackAvailable,
                                            review.isFeedbackCommentAvailable,
                                            review.isAnotherUserFeedbackAvailable,
                                        )
                                    )
                                }
                                markDivider.visible()
                            } else {
                                markDivider.gone()
                                markLink.text = context.getText(R.string.common_review_few_ratings_text)
                            }
                        } else {
                            markContainer.gone()
                        }

                        // An empty description hides the container. A non-empty one is rendered as
                        // markdown into the text view.
                        model.description.takeIf { it.isNotEmpty() }?.let { description ->
                            descriptionTextView.toMarkDown(description)
                            descriptionContainer.visible()
                        } ?: descriptionContainer.gone()

                        // Completed branch: the bar and percentage are hidden and the node footer
                        // is cleared. The subtitle shows points only when a points object exists
                        // with max above 0. The plural form is chosen by the scored value.
                        if (ratingEnabledStatuses.contains(model.status.status)) {
                            progressBar.gone()
                            progressText.gone()
                            progressTitle.visible()
                            progressTitle.text = context.getText(R.string.common_trajectories_completed_text)
                            model.points?.takeIf { it.max > 0 }?.also {
                                progressSubtitle.visible()
                                progressSubtitle.text = quantityString(
                                    context,
                                    R.plurals.common_trajectories_scored_points_out_of_text,
                                    it.value,
                                    arrayOf(it.value, it.max)
                                )
                            } ?: progressSubtitle.gone()
                            nodesAdapter.clearFooter()
                        } else {
                            progressBar.visible()
                            progressText.visible()
                            progressTitle.gone()
                            progressSubtitle.gone()
                            nodesAdapter.showNextFooter()
                            // Progress is a fraction scaled to whole percent and truncated. For
                            // example, 0.456 gives 45, the bar shows 45 of 100, and the text reads
                            // "45%" or, with points, "45%, " followed by the points plural, whose
                            // form is chosen by the max.
                            val progress = (model.progress.progress * 100).toInt()
                            val result = listOfNotNull(
                                "$progress%",
                                model.points?.let {
                                    quantityString(
                                        context,
                                        R.plurals.common_point_number_text,
                                        it.max,
                                        arrayOf(it.value, it.max)
                                    )
                                },
                            ).joinToString(", ")
                            progressText.text = result
                            progressBar.max = 100
                            progressBar.progress = progress
                        }

                        // The favorite, share and about listeners are rebound on every emission,
                        // so they always act on the latest model.
                        favoriteMenuItem.setOnMenuItemClickListener {
                            onFavoriteClick(model)
                            true
                        }
                        favoriteContainer.setOnClickListener {
                            onFavoriteClick(model)
                        }
                        shareMenuItem.setOnMenuItemClickListener {
                            onShareClick(model.id, args.moduleId)
                            true
                        }
                        shareContainer.setOnClickListener {
                            onShareClick(model.id, args.moduleId)
                        }
                        // The about dialog's callback opens the review list with model.id, using
                        // false for each feedback flag when the model has no review.
                        moreAboutContainer.setOnClickListener {
                            showDialog(
                                TrajectoryAboutDialog(model) {
                                    navigate(
                                        LearningProgramsRouter.toReviewListScreen(
                                            model.id,
                                            args.moduleId,
                                            model.markCount,
                                            isCompleted,
                                            model.review?.isFeedbackAvailable ?: false,
                                            model.review?.isFeedbackCommentAvailable ?: false,
                                            model.review?.isAnotherUserFeedbackAvailable ?: false,
                                        )
                                    )
                                }
                            )
                        }
                        // Runs in a child coroutine of the collector rather than inline. The
                        // description text was already set above in this same block. The
                        // more-about row shows when the text is ellipsized or the model has any
                        // tags.
                        launch {
                            val isTextOverflow = descriptionTextView.isEllipsized()
                            if (isTextOverflow || model.tags.isNotEmpty()) {
                                moreAboutContainer.visible()
                            } else {
                                moreAboutContainer.gone()
                            }
                        }
                        // Commenting must be explicitly allowed. Null comments data hides the
                        // container the same way as false.
                        if (model.comments?.allowCommenting == true) {
                            commentsContainer.setOnClickListener {
                                onCommentClick(model)
                            }
                            commentsContainer.visible()
                        } else {
                            commentsContainer.gone()
                        }
                    }
            }
            // Favorite state updates the toolbar item and the header icon through
            // FavoritesCollector.
            lifeCycleScope.launch {
                viewModel.favoritesFlow
                    .collect(FavoritesCollector(this@TrajectoryDetailsScreen, favoriteMenuItem, favoriteScrollIcon))
            }
            lifeCycleScope.launch {
                // Collected with no action. The flow is only kept active for this screen's
                // lifetime.
                viewModel.getNodesUpdatesList(args.moduleId, args.id).collect()
            }
            lifeCycleScope.launch {
                // Node pages go to the nodes adapter. Loading and error states are shown on the
                // separate nodes empty view.
                viewModel.getNodesList(args.moduleId, args.id)
                    .onStart(showNodesLoadingOnStart(emptyNodesState))
                    .catch(showNodesEmptyOnError(emptyNodesState))
                    .collect(NodesCollector(nodesAdapter))
            }
            lifeCycleScope.launch {
                viewModel.getNextNode(args.moduleId, args.id).collect {
                    val nextModel = it.nextNode
                    val status = it.trackStatus
                    // Assigned tracks get the start-training label, and every other status gets
                    // the continue label. The label is set even when the branch below hides the
                    // button.
                    nextTask.text = if (status == StatusMaterial.ASSIGNED) {
                        context.getString(R.string.common_trajectories_move_start_training_button)
                    } else {
                        context.getString(R.string.common_continue_learning_default_dashboard_title)
                    }
                    // Available opens the next item directly, and Retry asks the view model for
                    // the next node again. Delay and Completed both hide the button.
                    when (nextModel) {
                        is LearningItemNextNodeModel.NextNode.Available -> {
                            nextTask.visibility = View.VISIBLE
                            nextTask.setOnClickListener {
                                viewModel.onItemClick(args.id, nextModel.item)
                            }
                        }

                        is LearningItemNextNodeModel.NextNode.Retry -> {
                            nextTask.visibility = View.VISIBLE
                            nextTask.setOnClickListener {
                                viewModel.requestNextNode()
                            }
                        }

                        is LearningItemNextNodeModel.NextNode.Delay -> {
                            nextTask.visibility = View.GONE
                        }

                        is LearningItemNextNodeModel.NextNode.Completed -> {
                            nextTask.visibility = View.GONE
                        }
                    }
                }
            }
            // Null values are dropped. The review dialog is requested at most once per screen
            // instance, because the flag is set right after the first request.
            lifeCycleScope.launch {
                viewModel.reviewFlow
                    .filterNotNull()
                    .collect {
                        if (!isFeedbackDialogShown) {
                            viewModel.showReviewDialog(
                                it.id,
                                args.moduleId,
                                it.reviewCount,
                                it.isFinished,
                                it.isFeedbackAvailable,
                                it.isFeedbackCommentAvailable,
                                it.isAnotherFeedbackAvailable,
                                it.isNewReview,
                            )
                            isFeedbackDialogShown = true
                        }
                    }
            }
            // Comment counts feed the badge. They are refreshed from onResume.
            lifeCycleScope.launch {
                viewModel.commentsFlow
                    .collect(CommentsCollector(commentsCountTextView, this@TrajectoryDetailsScreen))
            }
            // Content is requested again each time the screen is shown, not only on creation.
            addLifecycleListener(object : Screen.LifecycleListener {
                override fun onShowed() {
                    super.onShowed()
                    viewModel.requestContent(args.moduleId, args.id)
                }
            })
            // These two calls run once, after every flow above has been launched.
            viewModel.requestAnyData()

            viewModel.clearIsNew(args.moduleId, args.id)
        }
    }

    /**
     * Opens the comment screen tagged "trajectory" with the model's own id.
     */
    internal fun onCommentClick(data: LearningItemModel) {
        navigate(LearningProgramsRouter.toCommentScreen("trajectory", data.id))
    }

    /**
     * The same tinted drawable goes to both the toolbar item and the header icon, so the two
     * always match.
     */
    internal fun updateIsFavorite(
        value: Boolean,
        favoriteMenuItem: MenuItem,
        favoriteScrollIcon: ImageView
    ) {
        val drawable = if (value) {
            TintUtils.setDrawableTint(context, R.drawable.ic_bookmark_active, R.color.favoriteActive)
        } else {
            TintUtils.setDrawableTint(context, R.drawable.ic_bookmark, R.color.navBarElement)
        }
        favoriteMenuItem.setIcon(drawable)
        favoriteScrollIcon.setImageDrawable(drawable)
    }

    fun onFavoriteClick(item: LearningItemModel) {
        (arguments as? Arguments)?.let { args ->
            val value = !viewModel.favoritesFlow.value
            viewModel.onFavoriteClick(args.moduleId, item, value)
            if (value) {
                FavoriteAddedSnackBar(root)
            } else {
                FavoriteRemovedSnackBar(root)
            }
        }
    }

    fun onShareClick(programId: Int, moduleId: Int) {
        // Builds a web link from the module and program ids and hands it to the share route.
        val formatter = LearningProgramFormatter()
        val url = formatter.formatWebUrl(
            LearningProgramFormatterArguments(
                moduleId,
                programId
            )
        )
        navigate(BaseRouter.toShareLink(url))
    }

    /**
     * The comment count is requested on every resume, so returning from the comment screen
     * refreshes the badge.
     */
    override fun onResume() {
        super.onResume()
        (arguments as? Arguments)?.let { args ->
            viewModel.requestCommentsCount(args.moduleId, args.id)
        }
    }
}
