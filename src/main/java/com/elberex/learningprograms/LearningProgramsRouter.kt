/*
 * Routes the learning-programs module between its screens by turning deeplinks and
 * LegacyNavigation objects into forward, replace, setRoot and removeStack calls on the inherited
 * BaseRouter, each with its own arguments object. start parses a deeplink with LearningItemParser
 * and queues one or more steps through addScreenToBuffer, with the items list as the first step.
 * Details screens get the LEARNING_PROGRAM mark and trajectory screens get MARK_TRACK right after
 * they are pushed. goBackToLearningProgramScreen and backToTrack later return to those marks. The
 * companion builds the navigation objects that navigate dispatches on, and anything navigate does
 * not match goes to the base class.
 */
package com.elberex.learningprograms

import com.elberex.common_utils.navigation.LegacyNavigation
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.api.PdfSettingsBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.parser.Deeplink
import com.elberex.core.providers.filter.FilterController
import com.elberex.core.providers.filter.FilterOption
import com.elberex.core.providers.filter.data.UnionFilter
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.ResultListener
import com.elberex.core.screens.comments.CommentsArguments
import com.elberex.core.screens.filter.FilterScreen
import com.elberex.core.screens.filter.FilterScreenArguments
import com.elberex.core.screens.pdf.PdfAndroidScreen
import com.elberex.core.screens.pdf.PdfArguments
import com.elberex.core.screens.presentation.html.HtmlArguments
import com.elberex.core.screens.presentation.html.HtmlScreen
import com.elberex.core.screens.presentation.scorm.ScormArguments
import com.elberex.learningprograms.deeplinks.LearningItemParser
import com.elberex.learningprograms.screens.assessments_and_reviews.AssessmentsAndReviewsScreen
import com.elberex.learningprograms.screens.assessments_and_reviews.AssessmentsAndReviewsScreenArguments
import com.elberex.learningprograms.screens.comments.ProgramCommentsScreen
import com.elberex.learningprograms.screens.description.DescriptionDetailsArguments
import com.elberex.learningprograms.screens.description.DescriptionDetailsScreen
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.LearningProgramDetailsView
import com.elberex.learningprograms.screens.details.PhoneLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.TabletLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.edit_rating.EditRatingScreen
import com.elberex.learningprograms.screens.edit_rating.EditRatingScreenArguments
import com.elberex.learningprograms.screens.interactions.ListInteractionsScreen
import com.elberex.learningprograms.screens.interactions.ListInteractionsScreenArguments
import com.elberex.learningprograms.screens.interactions.mcq.ProgramMaterialInteractionMcqAndroidScreen
import com.elberex.learningprograms.screens.interactions.mcq.ProgramMaterialInteractionMcqArguments
import com.elberex.learningprograms.screens.interactions.video.ProgramMaterialInteractionVideoScreen
import com.elberex.learningprograms.screens.interactions.video.ProgramMaterialInteractionVideoScreenArguments
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListScreen
import com.elberex.learningprograms.screens.learning_items_list.learning_items_more.LearningItemsMoreScreen
import com.elberex.learningprograms.screens.learning_items_list.search.LearningItemsSearchScreen
import com.elberex.learningprograms.screens.longread2.LongReadScreen
import com.elberex.learningprograms.screens.longread_contents.LongreadContentsArguments
import com.elberex.learningprograms.screens.longread_contents.LongreadContentsScreen
import com.elberex.learningprograms.screens.material_not_available.MaterialNotAvailableArguments
import com.elberex.learningprograms.screens.material_not_available.MaterialNotAvailableScreen
import com.elberex.learningprograms.screens.more.LearningProgramMoreAndroidScreen
import com.elberex.learningprograms.screens.more.LearningProgramMoreScreenArguments
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewArguments
import com.elberex.learningprograms.screens.reviews.review_edit.EditReviewScreen
import com.elberex.learningprograms.screens.reviews.review_list.ReviewListArguments
import com.elberex.learningprograms.screens.reviews.review_list.ReviewListScreen
import com.elberex.learningprograms.screens.scorm.ProgramScormScreen
import com.elberex.learningprograms.screens.tags.LearnProgramTagsScreen
import com.elberex.learningprograms.screens.tags.TagsArgument
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersArguments
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersScreen
import com.elberex.learningprograms.screens.test.grid_answers.LearningProgramsMaterialTestGridAnswersArguments
import com.elberex.learningprograms.screens.test.grid_answers.LearningProgramsMaterialTestGridAnswersScreen
import com.elberex.learningprograms.screens.test.process.ProgramMaterialTestArguments
import com.elberex.learningprograms.screens.test.process.ProgramMaterialTestScreen
import com.elberex.learningprograms.screens.video.ProgramVideoAndroidScreen
import com.elberex.learningprograms.screens.video.ProgramVideoScreenArguments
import com.elberex.modules.ModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.ScreenRouterState

import javax.inject.Inject

/**
 * Gets the shared router and a tablet flag by injection; isTablet is fixed for the router's
 * lifetime and only decides which details screen class is used.
 */
class LearningProgramsRouter @Inject constructor(
    router: Router<Screen<*, *, *, *, *>>,
    @IsTablet private val isTablet: Boolean,
) : BaseRouter(router) {

    /**
     * One parser instance is reused for every deeplink passed to start.
     */
    private val parser = LearningItemParser()

    /**
     * Each step is handed to addScreenToBuffer as a lambda rather than run at once. Branches are
     * tried in the order trackId, programId, categoryId, so a link with both a track and a program
     * takes the track branch, which then opens the program on top. A deeplink whose parse gives
     * none of the three ids queues only the root list screen.
     */
    override fun start(deeplink: Deeplink?) {
        deeplink?.let {
            val parseResult = parser.parse(it)
            addScreenToBuffer {
                // The list screen is set as root before any branch, so every deeplink stack starts
                // from it; module is not declared here and comes from BaseRouter.
                setRoot(LearningItemsListScreen::class.java,
                    LearningItemsListScreen.Arguments(
                        module.id
                    ))
            }
            when {
                // Example: trackId 5, programId 7, commentId 3 queues the list root, trajectory 5
                // marked track, program details 7 with parentId 5 marked learning_program, then
                // comments for program 7 targeting comment 3.
                parseResult.trackId != null -> {
                    addScreenToBuffer {
                        val trackArguments = TrajectoryDetailsScreen.Arguments(
                            module.id, parseResult.trackId!!
                        )
                        // A comment id of -1 is turned into null by takeIf, so the screen can
                        // still open without a target comment; any other value is kept as is.
                        val commentsArguments = CommentsArguments(
                            "trajectory",
                            parseResult.trackId!!,
                            parseResult.commentId?.takeIf { it != -1 },
                        )
                        // removeStack gets the trajectory and comments entries only when the link
                        // ends at the track; when a program follows, startProgramFromDeeplink
                        // makes its own removeStack call for the program and its comments instead.
                        if (parseResult.programId == null)
                            removeStack(
                                StackItem(
                                    TrajectoryDetailsScreen::class.java,
                                    trackArguments
                                ),
                                StackItem(
                                    ProgramCommentsScreen::class.java,
                                    commentsArguments
                                )
                            )
                        forward(
                            TrajectoryDetailsScreen::class.java,
                            trackArguments
                        )
                        // The mark is attached after forward, so it lands on the trajectory screen
                        // just pushed, and backToTrack returns to it.
                        addMarkToCurrentScreen(MARK_TRACK)
                        if (parseResult.programId == null) {
                            // run fires for any non-null commentId, -1 included; in that case
                            // commentsArguments already carries null as the comment id, so the
                            // trajectory comments open without a target.
                            parseResult.commentId?.run {
                                forward(
                                    ProgramCommentsScreen::class.java,
                                    commentsArguments)
                            }
                        } else {
                            // trackId is passed along so the program details receive it as
                            // parentId.
                            startProgramFromDeeplink(
                                parseResult.programId!!,
                                parseResult.commentId,
                                parseResult.trackId
                            )
                        }
                    }
                }
                // Reached only without a trackId, so the program opens directly above the list
                // root with no parent id.
                parseResult.programId != null -> {
                    addScreenToBuffer {
                        startProgramFromDeeplink(parseResult.programId!!, parseResult.commentId)
                    }
                }
                // Reached only when neither a track nor a program id is present; the category's
                // more screen opens above the list root.
                parseResult.categoryId != null -> {
                    addScreenToBuffer {
                        forward(
                            LearningItemsMoreScreen::class.java,
                            LearningItemsMoreScreen.Arguments(module.id, parseResult.categoryId!!)
                        )
                    }
                }
            }
        }
        // With no deeplink nothing above ran, so the list screen is the only step queued, and it
        // is pushed with forward rather than setRoot.
        if (deeplink == null) {
            addScreenToBuffer {
                forward(
                    LearningItemsListScreen::class.java,
                    LearningItemsListScreen.Arguments(module.id)
                )
            }
        }
    }

    /**
     * Pushes the device-specific details screen, marks it as LEARNING_PROGRAM, and puts comments
     * above it when a comment id is given. The -1 rule is the same as in the track branch. A program
     * inside a track knows the track's id.
     */
    private fun startProgramFromDeeplink(programId: Int, commentId: Int?, trackId: Int? = null) {

        // No materialId is passed here, unlike startLearnProgramDetailsScreen.
        val arguments: ScreenArguments = LearningProgramDetailsArgument(programId, parentId = trackId)
        // The learning_programs content type ties these comments to the program id, while the
        // track branch uses trajectory with the track id.
        val commentsArguments: ScreenArguments = CommentsArguments(
            "learning_programs",
            programId,
            commentId?.takeIf { it != -1 },
        )

        // removeStack is called before either forward call and receives the same argument objects
        // that are pushed next.
        removeStack(
            StackItem(
                getNeededDetailsScreen(),
                arguments
            ),
            StackItem(
                ProgramCommentsScreen::class.java,
                commentsArguments
            ),
        )

        // getNeededDetailsScreen is called a second time; because isTablet never changes, it
        // returns the same class that was handed to removeStack.
        forward(
            getNeededDetailsScreen(),
            arguments
        )
        // Placed after forward so that the current screen at this moment is the details screen;
        // goBackToLearningProgramScreen later pops back to this mark.
        addMarkToCurrentScreen(LEARNING_PROGRAM)
        // The raw comment id is checked here, not the mapped one, so -1 still opens comments, only
        // without a target comment.
        if (commentId != null) {
            forward(
                ProgramCommentsScreen::class.java,
                commentsArguments
            )
        }
    }

    /**
     * The callback is stored in TagsArgument and handed to the tags screen together with the
     * category id.
     */
    fun startTagsScreen(categoryId: Int, callback: (String) -> Unit) {
        forward(LearnProgramTagsScreen::class.java, TagsArgument(categoryId, callback))
    }

    /**
     * isSkipHomeScreen makes the details screen the new root instead of pushing it; in both cases
     * it gets the LEARNING_PROGRAM mark afterwards. materialId goes in as the second argument and
     * no parentId is set.
     */
    fun startLearnProgramDetailsScreen(
        moduleId: Int,
        id: Int,
        isSkipHomeScreen: Boolean = false,
        materialId: Int? = null
    ) {
        val arguments = LearningProgramDetailsArgument(id, materialId)
        if (isSkipHomeScreen) setRoot(getNeededDetailsScreen(), arguments) else forward(getNeededDetailsScreen(), arguments)
        addMarkToCurrentScreen(LEARNING_PROGRAM)
    }

    /**
     * Picks the tablet or phone subclass of LearningProgramDetailsScreen from the injected flag;
     * the deeplink path, startLearnProgramDetailsScreen and ToProgramScreen all resolve the class
     * through here.
     */
    private fun getNeededDetailsScreen(): Class<out LearningProgramDetailsScreen<out LearningProgramDetailsView>> =
        if (isTablet) TabletLearningProgramDetailsScreen::class.java
        else PhoneLearningProgramDetailsScreen::class.java

    /**
     * Uses the same root-or-push choice as startLearnProgramDetailsScreen, but no mark is added
     * and the filter controller travels inside the arguments.
     */
    fun startLearnProgramMoreScreen(
        categoryId: Int,
        filterController: FilterController<ComponentData>,
        isSkipHomeScreen: Boolean
    ) {
        if (isSkipHomeScreen) {
            setRoot(LearningProgramMoreAndroidScreen::class.java,
                LearningProgramMoreScreenArguments(categoryId, filterController))
        } else {
            forward(LearningProgramMoreAndroidScreen::class.java,
                LearningProgramMoreScreenArguments(categoryId, filterController))
        }
    }

    /**
     * callback defaults to null and is passed unchanged in PdfArguments.
     */
    fun startPdfScreen(
        title: String,
        url: String,
        customSettings: PdfSettingsBean?,
        callback: (() -> Unit)? = null
    ) {
        forward(PdfAndroidScreen::class.java, PdfArguments(title, url, customSettings, callback))
    }

    /**
     * Maps the parameters onto ScormArguments by name; data becomes tempPath and function becomes
     * callback.
     */
    fun startScormScreen(
        title: String,
        url: String,
        data: String?,
        mobileIncompatibility: Boolean,
        webLinkToMaterial: String,
        downloadStatus: String,
        analyticArgs: Map<String, Any?>,
        function: (String) -> Unit
    ) {
        forward(
            ProgramScormScreen::class.java,
            ScormArguments(
                url = url,
                title = title,
                tempPath = data,
                mobileIncompatibility = mobileIncompatibility,
                webLinkToMaterial = webLinkToMaterial,
                analyticArgs = analyticArgs,
                downloadStatus = downloadStatus,
                callback = function
            )
        )
    }

    /**
     * HtmlArguments takes url before title, the reverse of this method's parameter order, and
     * status last.
     */
    fun startHtmlScreen(
        title: String,
        url: String,
        status: String,
        function: () -> Unit
    ) {
        forward(HtmlScreen::class.java, HtmlArguments(url, title, function, status))
    }

    /**
     * The three component values may be null and are passed through unchanged to the description
     * screen with the two flags.
     */
    fun startDescriptionScreen(
        programId: Int,
        header: ComponentData?,
        programProgressComponent: ComponentData?,
        ratingComponent: ComponentData?,
        isPassedProgram: Boolean,
        isFeedbackAvailable: Boolean,
    ) {
        forward(
            DescriptionDetailsScreen::class.java, DescriptionDetailsArguments(
                programId, header, programProgressComponent,
                ratingComponent, isPassedProgram, isFeedbackAvailable
            )
        )
    }

    /**
     * The ResultListener reaches the screen only inside MaterialNotAvailableArguments, next to the
     * id and the fromMaterial flag.
     */
    fun startMaterialNotAvailableScreen(
        fromMaterial: Boolean,
        downloadMaterialsCallback: ResultListener<Any>,
        id: Int
    ) {
        forward(
            MaterialNotAvailableScreen::class.java,
            MaterialNotAvailableArguments(fromMaterial, downloadMaterialsCallback, id)
        )
    }

    fun startMaterialTestScreen(materialId: Int, programId: Int) {
        forward(
            ProgramMaterialTestScreen::class.java,
            ProgramMaterialTestArguments(materialId, programId)
        )
    }

    fun startMaterialTestResultScreen(materialId: Int) {
        router.back()
    }

    /**
     * Returns to the screen carrying the LEARNING_PROGRAM mark set by any of the details
     * navigations, rather than going one step back.
     */
    fun goBackToLearningProgramScreen() {
        router.back(LEARNING_PROGRAM)
    }

    /**
     * The grid variant needs the program id as well as the material id.
     */
    fun startMaterialTestAnswersGridScreen(
        materialId: Int,
        programId: Int,
        isShowBestResult: Boolean
    ) {
        forward(
            LearningProgramsMaterialTestGridAnswersScreen::class.java,
            LearningProgramsMaterialTestGridAnswersArguments(
                materialId,
                programId,
                isShowBestResult
            )
        )
    }


    /**
     * Unlike the grid variant, this screen takes no program id but a position.
     */
    fun startMaterialTestAnswersScreen(
        materialId: Int,
        isShowBestResult: Boolean,
        position: Int
    ) {
        forward(
            LearningProgramsMaterialTestAnswersScreen::class.java,
            LearningProgramsMaterialTestAnswersArguments(
                materialId,
                isShowBestResult,
                position
            )
        )
    }

    /**
     * If a video screen is already current it is replaced with the new arguments, so switching
     * material inside the player does not stack a second player; otherwise one is pushed.
     */
    fun startMaterialVideoScreen(programId: Int, materialId: Int) {
        val arguments = ProgramVideoScreenArguments(programId, materialId)
        getCurrentScreen().let {
            if (it is ProgramVideoAndroidScreen) {
                replace(ProgramVideoAndroidScreen::class.java, arguments)
            } else {
                forward(ProgramVideoAndroidScreen::class.java, arguments)
            }
        }
    }

    /**
     * Follows the same replace-or-forward rule as startMaterialVideoScreen, with id used as the
     * program id.
     */
    fun goBackToVideo(id: Int, materialId: Int) {
        val arguments = ProgramVideoScreenArguments(id, materialId)
        getCurrentScreen().let {
            if (it is ProgramVideoAndroidScreen) {
                replace(ProgramVideoAndroidScreen::class.java, arguments)
            } else {
                forward(ProgramVideoAndroidScreen::class.java, arguments)
            }
        }

    }

    fun startMaterialListInteraction(materialId: Int, programId: Int) {
        forward(
            ListInteractionsScreen::class.java,
            ListInteractionsScreenArguments(materialId, programId)
        )
    }

    /**
     * onComplete defaults to a no-op and travels in the arguments together with fromMenu.
     */
    fun startMaterialInteractionMcq(
        materialId: Int, interactionId: Int, fromMenu: Boolean,
        onComplete: (Boolean) -> Unit = {}
    ) {
        forward(
            ProgramMaterialInteractionMcqAndroidScreen::class.java,
            ProgramMaterialInteractionMcqArguments(materialId, interactionId, fromMenu, onComplete)
        )
    }

    fun startMaterialInteractionDnd(
        materialId: Int,
        interactionId: Int,
        fromScreen: Boolean = false,
        onComplete: (Boolean) -> Unit = {}
    ) {
        forward(
            ProgramMaterialInteractionMcqAndroidScreen::class.java,
            ProgramMaterialInteractionMcqArguments(
                materialId,
                interactionId,
                fromScreen,
                onComplete
            )
        )
    }

    /**
     * Only the material and interaction ids are passed; there is no completion callback for this
     * screen.
     */
    fun startMaterialInteractionVideo(materialId: Int, interactionId: Int) {
        forward(
            ProgramMaterialInteractionVideoScreen::class.java,
            ProgramMaterialInteractionVideoScreenArguments(materialId, interactionId)
        )
    }

    /**
     * The rating is passed as a Float together with the program id and the flag.
     */
    fun startEditRatingScreen(rating: Float, learningProgramId: Int, isChangeAssessments: Boolean) {
        forward(
            EditRatingScreen::class.java,
            EditRatingScreenArguments(rating, learningProgramId, isChangeAssessments)
        )
    }

    fun startAssessmentsAndReviewsScreen(
        programId: Int,
        isFinishedProgram: Boolean,
        isFeedbackAvailable: Boolean,
    ) {
        forward(
            AssessmentsAndReviewsScreen::class.java,
            AssessmentsAndReviewsScreenArguments(
                programId,
                isFinishedProgram,
                isFeedbackAvailable
            )
        )
    }

    /**
     * downloadStatus is passed as a String together with the id and title in the screen's nested
     * Arguments class.
     */
    fun startLongreadScreen(id: Int, title: String, downloadStatus: String) {
        forward(
            LongReadScreen::class.java,
            LongReadScreen.Arguments(id, title, downloadStatus)
        )
    }

    fun startLongreadContentsScreen(id: Int, uuid: String) {
        forward(
            LongreadContentsScreen::class.java,
            LongreadContentsArguments(id, uuid)
        )
    }


    /**
     * Fixes the content type to learning_programs and passes no comment id, so the screen opens
     * without a target comment.
     */
    fun startCommentScreen(id: Int) {
        val arguments = CommentsArguments(
            "learning_programs",
            id,
        )
        forward(ProgramCommentsScreen::class.java, arguments)
    }

    /**
     * Dispatches on the concrete LegacyNavigation subclass; anything not matched here,
     * BackToLearningItemsScreen included, goes to BaseRouter.navigate.
     */
    override fun navigate(navigation: Navigation) {
        when (navigation) {
            is ToTrajectoryDetailsScreen -> {
                forward(
                    TrajectoryDetailsScreen::class.java,
                    TrajectoryDetailsScreen.Arguments(navigation.moduleId, navigation.id)
                )
                // Sets the same MARK_TRACK mark as the deeplink path, so backToTrack works
                // whichever way the track was opened.
                addMarkToCurrentScreen(MARK_TRACK)
            }
            is ToProgramScreen -> {
                val clazz = getNeededDetailsScreen()

                val args =
                    LearningProgramDetailsArgument(navigation.id, navigation.materialId, navigation.parentId)

                // Replaces only when the caller asked for it and a phone or tablet details screen
                // is current. Example: replace=true while a comments screen is on top still
                // forwards, stacking a new details screen.
                if (navigation.replace && getCurrentScreen() is LearningProgramDetailsScreen<*>) {
                    replace(clazz, args)
                } else {
                    forward(clazz, args)
                }
                // The mark is added after either branch, so the new or replaced details screen
                // always carries it.
                addMarkToCurrentScreen(LEARNING_PROGRAM)
            }
            is ToLearningItemsFilterScreen -> {
                // The filter controller object itself is handed to the filter screen through its
                // arguments.
                forward(
                    FilterScreen::class.java,
                    FilterScreenArguments(navigation.filter)
                )
            }
            is ToLearningItemsMoreScreen -> {
                forward(
                    LearningItemsMoreScreen::class.java,
                    LearningItemsMoreScreen.Arguments(navigation.moduleId, navigation.categoryId)
                )
            }
            is ToEditReviewScreen -> {
                // Fields are copied across by name; entityId holds whatever the factory received
                // as materialId.
                forward(
                    EditReviewScreen::class.java,
                    EditReviewArguments(
                        rating = navigation.rating,
                        entityId = navigation.entityId,
                        moduleId = navigation.moduleId,
                        reviewCount = navigation.reviewCount,
                        isFinishedEntity = navigation.isFinishedEntity,
                        isFeedbackAvailable = navigation.isFeedbackAvailable,
                        isFeedbackCommentAvailable = navigation.isFeedbackCommentAvailable,
                        isAnotherUserFeedbackAvailable = navigation.isAnotherUserFeedbackAvailable,
                        isNewReview = navigation.isNewReview,
                    )
                )
            }
            is ToReviewListScreen -> {
                forward(
                    ReviewListScreen::class.java,
                    ReviewListArguments(
                        itemId = navigation.itemId,
                        moduleId = navigation.moduleId,
                        reviewCount = navigation.reviewCount,
                        isFinishedEntity = navigation.isFinishedEntity,
                        isFeedbackAvailable = navigation.isFeedbackAvailable,
                        isFeedbackCommentAvailable = navigation.isFeedbackCommentAvailable,
                        isAnotherUserFeedbackAvailable = navigation.isAnotherUserFeedbackAvailable,
                    )
                )
            }
            is ToCommentScreen -> {
                // contentType comes from the navigation object, unlike startCommentScreen, which
                // fixes it to learning_programs.
                val arguments = CommentsArguments(
                    contentType = navigation.contentType,
                    contentId = navigation.id,
                )
                forward(ProgramCommentsScreen::class.java, arguments)
            }
            is ToLearningItemsSearchScreen -> {
                forward(
                    LearningItemsSearchScreen::class.java,
                    LearningItemsSearchScreen.Arguments(navigation.moduleId)
                )
            }
            else -> super.navigate(navigation)
        }
    }

    /**
     * Goes back to the screen marked MARK_TRACK by the deeplink track branch or by
     * ToTrajectoryDetailsScreen.
     */
    fun backToTrack() {
        back(MARK_TRACK)
    }

    /**
     * ProgramsFeatureApi is fetched from the application assembly first, then the arguments are
     * handed to BaseRouter.
     */
    override fun handleArguments(arguments: ModuleArguments) {
        BaseApp.application.assembly.getInstance(ProgramsFeatureApi::class.java)
        super.handleArguments(arguments)
    }

    /**
     * Returns null, so this router supplies no ScreenRouterState of its own.
     */
    override fun createState(): ScreenRouterState? = null

    /**
     * Holds the mark names used with addMarkToCurrentScreen and back, plus factories that build
     * the LegacyNavigation objects that navigate dispatches on.
     */
    companion object {
        /**
         * Tags details screens; goBackToLearningProgramScreen and router.back use this same string
         * to find them.
         */
        const val LEARNING_PROGRAM = "learning_program"
        const val LIST_INTERACTIONS = "list_interactions"
        /**
         * Tags trajectory screens; backToTrack uses this string to return to them.
         */
        const val MARK_TRACK = "track"

        fun toTrajecotryScreen(moduleId: Int, trackId: Int): ToTrajectoryDetailsScreen =
            ToTrajectoryDetailsScreen(moduleId, trackId)

        /**
         * trackId becomes the parentId of ToProgramScreen; replace defaults to false, so the
         * details screen is pushed unless the caller asks otherwise.
         */
        fun toProgramScreen(
            programId: Int,
            materialId: Int? = null,
            trackId: Int? = null,
            replace: Boolean = false
        ): ToProgramScreen =
            ToProgramScreen(programId, materialId, trackId, replace)

        fun toLearningItemsFilterScreen(filter: FilterController<UnionFilter>): ToLearningItemsFilterScreen =
            ToLearningItemsFilterScreen(filter)

        fun toLearningItemsMoreScreen(moduleId: Int, categoryId: Int): ToLearningItemsMoreScreen =
            ToLearningItemsMoreScreen(moduleId, categoryId)

        fun backToLearningItems(arguments: List<FilterOption>): BackToLearningItemsScreen =
            BackToLearningItemsScreen(arguments)

        /**
         * materialId is stored as entityId in ToEditReviewScreen, and navigate passes it on as
         * EditReviewArguments.entityId.
         */
        fun toEditReviewScreen(
            rating: Float,
            materialId: Int,
            moduleId: Int,
            reviewCount: Int,
            isFinishedEntity: Boolean,
            isFeedbackAvailable: Boolean,
            isFeedbackCommentAvailable: Boolean,
            isAnotherUserFeedbackAvailable: Boolean,
            isNewReview: Boolean
        ): ToEditReviewScreen =
            ToEditReviewScreen(
                rating, materialId, moduleId, reviewCount, isFinishedEntity,
                isFeedbackAvailable, isFeedbackCommentAvailable,
                isAnotherUserFeedbackAvailable, isNewReview
            )

        /**
         * Arguments are passed positionally in the same order as the ToReviewListScreen
         * constructor, so the two lists must stay aligned.
         */
        fun toReviewListScreen(
            itemId: Int,
            moduleId: Int,
            reviewCount: Int,
            isFinishedEntity: Boolean,
            isFeedbackAvailable: Boolean,
            isFeedbackCommentAvailable: Boolean,
            isAnotherUserFeedbackAvailable: Boolean
        ): ToReviewListScreen =
            ToReviewListScreen(
                itemId,
                moduleId,
                reviewCount,
                isFinishedEntity,
                isFeedbackAvailable,
                isFeedbackCommentAvailable,
                isAnotherUserFeedbackAvailable,
            )

        /**
         * contentType is free text here; within this router the values used are trajectory and
         * learning_programs.
         */
        fun toCommentScreen(contentType: String, id: Int): ToCommentScreen =
            ToCommentScreen(contentType, id)

        fun toLearningItemsSearchScreen(moduleId: Int) =
            ToLearningItemsSearchScreen(moduleId)


        /**
         * Carries the review-list parameters to navigate, which copies each field into
         * ReviewListArguments by name.
         */
        class ToReviewListScreen(
            val itemId: Int,
            val moduleId: Int,
            val reviewCount: Int,
            val isFinishedEntity: Boolean,
            val isFeedbackAvailable: Boolean,
            val isFeedbackCommentAvailable: Boolean,
            val isAnotherUserFeedbackAvailable: Boolean,
        ) : LegacyNavigation()

        /**
         * Carries the edit-review parameters; navigate copies each of them into
         * EditReviewArguments.
         */
        class ToEditReviewScreen(
            val rating: Float, val entityId: Int, val moduleId: Int, val reviewCount: Int,
            val isFinishedEntity: Boolean, val isFeedbackAvailable: Boolean,
            val isFeedbackCommentAvailable: Boolean, val isAnotherUserFeedbackAvailable: Boolean,
            val isNewReview: Boolean,
        ) : LegacyNavigation()

        class ToTrajectoryDetailsScreen(val moduleId: Int, val id: Int) : LegacyNavigation()

        class ToLearningItemsSearchScreen(val moduleId: Int) : LegacyNavigation()

        /**
         * replace is honoured by navigate only when a details screen is current; parentId is
         * passed on as the details screen's parent.
         */
        class ToProgramScreen(
            val id: Int,
            val materialId: Int?,
            val parentId: Int?,
            val replace: Boolean
        ) : LegacyNavigation()

        class ToCommentScreen(
            val contentType: String,
            val id: Int
        ) : LegacyNavigation()

        class ToLearningItemsFilterScreen(val filter: FilterController<UnionFilter>) :
            LegacyNavigation()

        /**
         * Wraps a list of filter options; navigate here does not match it, so it is handled by
         * BaseRouter.
         */
        class BackToLearningItemsScreen(val filters: List<FilterOption>) :
            LegacyNavigation()

        class ToLearningItemsMoreScreen(val moduleId: Int, val categoryId: Int) :
            LegacyNavigation()
    }
}
