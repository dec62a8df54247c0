/*
 * Builds the data for the profile screen tabs, either from the server profile response or, when
 * nothing usable is left, from locally stored statistics, favorites, tests and learning items.
 * getWidgets fetches the profile, saves the user, converts raw widget DTOs into component lists,
 * marks widgets for removal and builds the header data. If every widget is removed, it falls back
 * to getLocalWidgets. Most mappers and services are resolved lazily from the application assembly
 * on first use. The remaining public methods are small actions the screen calls on its own: likes,
 * message counters, reward and info is-new flags, and removing favorites.
 */
package com.elberex.profile.screens.profile

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.core.SystemExt
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorDescComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.PointsComponent
import com.elberex.core.data.ProfileWidgetTypes
import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.Reward
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.data.common.KpiSettings
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.providers.AdaptationLinkProvider
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.DeadlineWidgetDtoToComponentDataMapper
import com.elberex.core.screens.profile.FavoriteBeanToWidgetDtoMapper
import com.elberex.core.screens.profile.FavoriteWidgetDtoToComponentDataMapper
import com.elberex.core.screens.profile.MonthFocusWidgetDtoToComponentDataMapper
import com.elberex.core.screens.profile.ProfileStringsProvider
import com.elberex.core.screens.profile.ProgramWidgetDtoToComponentDataMapper
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.RewardsSyncService
import com.elberex.core.toInt
import com.elberex.core.view.results_widget.DeadlineContentData
import com.elberex.core.view.results_widget.FavoritesData
import com.elberex.core.view.results_widget.LearningProgramData
import com.elberex.core.view.results_widget.LearningProgramItem
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.MonthFocusData
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.WidgetListComponentData
import com.elberex.core.view.results_widget.Amount
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialStatistic
import com.elberex.info.data.local.InfoMaterialViewDate
import com.elberex.info.data.providers.InfoCompoundProvider
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.services.repo.LearningProgramMapper
import com.elberex.message_chat.sync.MessagesSyncService
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred

/**
 * Dependencies are constructor-injected. The constructor receives ConfigurationManager twice:
 * manager is only handed to BaseProfileMainInteractor, while configurationManager is the copy this
 * class reads module lists from.
 */
class ProfileMainInteractor @Inject constructor(private val profileApi: ProfileApiService,
                                                private val userStorage: UserStorage,
                                                private val myTeamApiService: MyTeamApiService,
                                                private val isNewProvider: RewardsIsNewProvider,
                                                private val rewardsSyncService: RewardsSyncService,
                                                private val colorProvider: ColorProvider,
                                                private val contextInteractor: IProfileInteractorContextService,
                                                manager: ConfigurationManager,
                                                private val attestationSynchronizationService: AttestationSynchronizationService,
                                                private val errorDescProvider: ErrorDescProvider,
                                                private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
                                                private val testLevelProvider: TestLevelProvider,
                                                private val learningProgramsCompoundProvider: LearningProgramsCompoundProvider,
                                                private val stringProvider: ProfileStringsProvider,
                                                private val testProvider: TestProvider,
                                                private val interviewProvider: InterviewProvider,
                                                private val testStatisticProvider: TestStatisticProvider,
                                                private val interviewStatisticProvider: InterviewStatisticProvider,
                                                private val configurationManager: ConfigurationManager,
                                                private val profileDataProvider: ProfileDataProvider,
                                                private val linkProvider: AdaptationLinkProvider,
                                                private val infoCompoundProvider: InfoCompoundProvider,
                                                private val testSettingsProvider: TestSettingsProvider
) : BaseProfileMainInteractor(manager) {

    // Resolved from the application assembly the first time it is used, not at construction.
    private val moduleDescriptionFactory: ModuleDescriptionProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(ModuleDescriptionProvider::class.java)
    }

    private val learningItemsRepository: LearningItemsRepository by lazy {
        BaseApp.getApplication().assembly.getInstance(LearningItemsRepository::class.java)
    }

    // Computed once. It reads the default settings of the "kpi" support module and serialises them
    // to JSON with the parser's Gson, then reads that JSON back as KpiSettings to turn the generic
    // settings object into a typed one. It is null when the module configuration or its
    // defaultSettings is missing.
    private val kpiSettings: KpiSettings? by lazy {
        val config = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getSupportModuleConfiguration("kpi")
        val settings = config?.defaultSettings
        if (config != null && settings != null) {
            val parser = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)
            parser.gson.fromJson(parser.gson.toJson(settings), KpiSettings::class.java)
        } else {
            null
        }
    }

    // Resolved eagerly when the interactor is constructed, unlike the lazy mappers below.
    private val favoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
    private val favoriteMapper = FavoriteBeanToWidgetDtoMapper()
    private val favoriteWidgetMapper by lazy {
        BaseApp.getApplication().assembly.getInstance(FavoriteWidgetDtoToComponentDataMapper::class.java)
    }
    private val learningProgramMapper by lazy {
        BaseApp.getApplication().assembly.getInstance(LearningProgramMapper::class.java)
    }
    private val monthFocusWidgetMapper by lazy {
        BaseApp.getApplication().assembly.getInstance(MonthFocusWidgetDtoToComponentDataMapper::class.java)
    }
    private val programWidgetMapper by lazy {
        BaseApp.getApplication().assembly.getInstance(ProgramWidgetDtoToComponentDataMapper::class.java)
    }
    private val deadlineWidgetMapper by lazy {
        BaseApp.getApplication().assembly.getInstance(DeadlineWidgetDtoToComponentDataMapper::class.java)
    }

    // Connectivity is delegated entirely to the context service.
    override fun isOnline(): Boolean {
        return contextInteractor.isOnline()
    }

    // Returns the employees of the given manager exactly as the team API gives them.
    suspend fun getEmployeeDetailArgs(managerId: Int): List<EmployeeListBean> {
        return myTeamApiService.getEmployees(managerId)
    }

    // Returns the API Single unchanged, so nothing is sent until the caller subscribes.
    fun sendLike(likeDTO: LikeDto): Single<BaseElberexBean<Int, Any>> {
        return profileApi.sendLike(likeDTO)
    }

    // Returns the server-driven widget set, or the local widget set when every server widget ends
    // up removed. Removals are collected in widgetsToRemoveIds and applied in a single pass near
    // the end, so the earlier steps can still read widgets that will later disappear, such as
    // rating.
    override suspend fun getWidgets(id: Int, managerId: Int): TabsWidgets {
        // Attestation sync is called before the profile request whenever the evaluations module is
        // available.
        if (moduleAvailabilityProvider.isModuleAvailable("evaluations")) {
            attestationSynchronizationService.sync(EmptyUpdateListener())
        }

        val profileWidgets = profileApi.getProfile().success as ProfileWidgets
        val widgetsToRemoveIds = mutableListOf<Int>()

        val profile = profileWidgets.profile
        // A userType of 1 maps to BOSS, and every other value maps to USER.
        val role = if(profile.userType == 1) User.Role.BOSS else User.Role.USER

        // The stored user is rebuilt from the profile but keeps the groups of the currently stored
        // user. verified becomes true only for the value 1.
        userStorage.saveUser(
            User(
                profile.id,
                profile.login,
                profile.firstname,
                profile.lastname,
                profile.email,
                profile.phone,
                profile.avatar,
                userStorage.user.groups,
                role,
                profile.verified == 1,
                profile.allowSkipMaterial,
                profile.chief
            )
        )

        // A new mutable list, so the later removeAll does not touch profileWidgets.widgets. The
        // widget objects themselves are shared, and their data is replaced in place.
        var widgets = profileWidgets.widgets.toMutableList()

        widgets.forEach {
            // Four DTO kinds are replaced by WidgetListComponentData through their mappers, and
            // learning items are sorted with LearningItemComparator before mapping. A
            // DeadlineContentData whose deadlineContent is null keeps its original data, and any
            // other data type is left untouched.
            when(val data = it.data) {
                is MonthFocusData -> it.data = WidgetListComponentData(data.map { widget -> monthFocusWidgetMapper.map(widget) })
                is FavoritesData -> it.data = WidgetListComponentData(data.favorites.map { widget -> favoriteWidgetMapper.map(widget) })
                is LearningProgramData -> it.data = WidgetListComponentData(data.learningItems.sortedWith(LearningItemComparator()).map { widget -> programWidgetMapper.map(widget) })
                is DeadlineContentData -> data.deadlineContent?.let { widget ->
                    it.data = WidgetListComponentData(widget.map { widget -> deadlineWidgetMapper.map(widget) })
                }
            }
        }

        // Only the first favorites widget is checked. The cast relies on the conversion above, and
        // the widget is marked for removal when its mapped list is empty.
        val favoritesWidget = widgets.firstOrNull { widget -> widget.type == "favorites" }

        favoritesWidget?.let {
            if ((it.data as WidgetListComponentData).isEmpty())
                widgetsToRemoveIds.add(it.id)
        }

        // Only the first kpi widget receives the lazily parsed settings. It can receive null when
        // the module has no settings.
        val kpiData = widgets.firstOrNull { widget -> widget.type == "kpi" }?.data as KpiInformation?
        kpiData?.kpiSettings = kpiSettings

        // The rating widget is always removed from the visible list further down. Its data is
        // still used for the header result item.
        val ratingWidget = widgets.firstOrNull { widget -> widget.type == "rating" }

        val resultsWidget = widgets.firstOrNull { widget -> widget.type == "results" }

        // Result entries with a total of zero or less are dropped, and every remaining entry shows
        // its total count. Sorting happens only when at least two entries remain.
        if (resultsWidget != null) {
            (resultsWidget.data as? WidgetList<ResultData>)?.let { widgetData ->
                widgetData.removeAll { data -> data.amount.total <= 0 }

                widgetData.forEach {
                    it.showTotalCount = true
                }

                if (widgetData.size > 1) {
                    val comparator = ResultWidgetComparator(stringProvider)
                    widgetData.sortWith(comparator)
                }
            }
        }

        // Each badge widget is rebuilt into category components plus badge components. The points
        // of awarded badges are summed per category, and the widget is removed when it has no
        // badges.
        for (badgeWidget in widgets.filter { it.type == "badge" }) {
            // categories maps a category id to its display name, and categoriesPoints maps a
            // category id to the sum of the scores of its awarded badges.
            val categories = mutableMapOf<Int, String>()
            val categoriesPoints = mutableMapOf<Int, Int>()

            val rewardData = badgeWidget.data as RewardData
            val badgesCategoriesId = rewardData.badges.map { it.categoryId }
            val categoriesComponents = mutableListOf<ComponentData>()

            // Only categories that at least one badge refers to are kept, so
            // categoriesComponents.size counts the categories actually in use. A null name becomes
            // an empty string.
            rewardData.categories?.let { list ->
                list.forEach {
                    if (badgesCategoriesId.contains(it.id)) {
                        categories[it.id] = it.name ?: ""
                        categoriesComponents += ComponentData().apply {
                            plusAssign(IdComponent(it.id))
                            plusAssign(CategoryComponent(it.name ?: ""))
                            plusAssign(ItemComponent(it))
                        }
                    }
                }

            }

            val categoriesBadges = mutableListOf<ComponentData>()

            // Badges are built in the order given by RewardDtoComparator, and that order becomes
            // the display order of categoriesBadges.
            rewardData.badges.sortedWith(RewardDtoComparator()).forEach {
                val categoryName = categories[it.categoryId] ?: ""

                val reward = Reward(it, categoryName)

                // The category label is hidden on the reward itself when zero or one category is
                // in use.
                reward.hideCategory = categoriesComponents.size <= 1

                categoriesBadges += ComponentData().apply {
                    // A reward without an assignmentId gets the id 0.
                    plusAssign(IdComponent(reward.assignmentId ?: 0))

                    if (reward.isNew) {
                        plusAssign(IsNewComponent)
                    }
                    if (!reward.comment.isNullOrEmpty()) {
                        plusAssign(HasCommentComponent)
                    }
                    if (!reward.isAwarded) {
                        plusAssign(IsLockComponent)
                    }

                    // The same icon URL is passed to the constructor and assigned to medium.
                    val icon = Image(reward.icon).apply {
                        medium = reward.icon
                    }
                    plusAssign(ImageComponent(icon))

                    // Every badge gets the material stub as its image error description.
                    val errorDesc = errorDescProvider.getMaterialStub()

                    plusAssign(ImageErrorDescComponent(errorDesc))

                    // Positive scores get an explicit sign, so 5 becomes "+5", while 0 stays "0"
                    // and -3 stays "-3".
                    val scores = if (reward.scores > 0) "+${reward.scores}" else reward.scores.toString()

                    // Awarded badges use the headline text color, and locked ones use the
                    // description text color.
                    val color = if (reward.isAwarded) {
                        colorProvider.getHeadlineTextColor()
                    } else {
                        colorProvider.getDescriptionTextColor()
                    }

                    plusAssign(TitleDescriptionComponent(scores, reward.name, color))

                    plusAssign(ItemComponent(reward))

                    // A category label component is added only when more than one category is in
                    // use, matching hideCategory above.
                    if (categoriesComponents.isNotEmpty() && categoriesComponents.size > 1) {
                        val category = categories[reward.categoryId] ?: ""
                        plusAssign(CategoryComponent(category))
                    }

                    // Only awarded badges add points. For example, awarded badges of category 7
                    // worth 10 and 5 give categoriesPoints[7] = 15, and a locked badge in that
                    // category adds nothing.
                    if (reward.isAwarded) {
                        val rewardCategoryId = reward.categoryId

                        val categoryPoints = categoriesPoints.getOrElse(rewardCategoryId) { 0 }
                        categoriesPoints[rewardCategoryId] = categoryPoints + reward.scores
                    }
                }

            }

            // Runs after all badges have been processed, so the totals are final. The category id
            // is read back from the IdComponent stored in the component's data map, and a category
            // with no awarded badges gets 0 points.
            for (componentData in categoriesComponents) {
                val categoryId = (componentData.data.get(IdComponent::class.java) as? IdComponent)?.id
                if (categoryId != null) {
                    val points = categoriesPoints.getOrElse(categoryId) { 0 }
                    componentData.plusAssign(PointsComponent(points))
                }
            }

            // A badge widget with no badges is marked for removal instead of being shown empty.
            if (categoriesBadges.isNotEmpty()) {

                badgeWidget.data = RewardDataComponent(categoriesComponents, categoriesBadges)
            } else {
                widgetsToRemoveIds.add(badgeWidget.id)
            }
        }

        if (ratingWidget != null) {
            widgetsToRemoveIds += ratingWidget.id
        }

        val personalData = profile.personalData

        // The personal_data widget stays only when isAvailable is 1, the status is filling, check
        // or reject, and the personal_data module is available. Failing any one of these marks it
        // for removal.
        if (personalData.isAvailable != 1 ||
            (personalData.status != "filling" &&
                    personalData.status != "check" &&
                    personalData.status != "reject") ||
            !moduleAvailabilityProvider.isModuleAvailable("personal_data")) {
            val personalDataWidget = widgets.firstOrNull { widget -> widget.type == "personal_data" }
            if (personalDataWidget != null) {
                widgetsToRemoveIds += personalDataWidget.id
            }
        }
        // remove results widget if list is empty:
        if (resultsWidget != null) {
            // Checked after the total-based filtering above, so a results list emptied by that
            // filter is removed here too.
            val dataList = resultsWidget.data

            if (dataList is WidgetList<*> && dataList.size == 0) {
                widgetsToRemoveIds += resultsWidget.id
            }
        }

        // Rating data takes priority for the header. The rating widget yields an item only when
        // its data is RatingData.
        val ratingWidgetData = ratingWidget?.data?.let { data ->
            if (data is RatingData) {
                ProfileRatingWidgetDataItem(data.place, data.points)
            } else {
                null
            }
        }
        val resultsWidgetData = if (ratingWidgetData != null) {
            ratingWidgetData
        } else {
            // Local statistics are computed only when the server sent no results widget. The
            // header percentage then comes from either source through createProfileResultItem.
            val statistics = resultsWidget ?: getStatistics(1)
            this.createProfileResultItem(statistics?.data)
        }

        val profileWidgetData = ProfileWidgetData(
            profile.id, profile.firstname, profile.lastname, profile.avatar,
            profile.lastActive, resultsWidgetData
        )

        // Removal matches by id, so any widget sharing an id with a marked one is removed as well.
        widgets.removeAll {
            it.id in widgetsToRemoveIds
        }

        // When nothing is left, the whole answer is replaced by the local widget set with reason
        // 1, and the header built from the server profile is discarded. The user saved above stays
        // saved.
        if (widgets.isEmpty()) {
            return getLocalWidgets(1)
        }

        // The data widgets (personal data and favorites count) are built from local storage even
        // on the server path.
        val order = getDataWidgets()

        return TabsWidgets(widgets, order, profileWidgetData)
    }

    // Turns a result list into a header item holding the success percentage and the total. It
    // returns null when the data is not a WidgetList or nothing counts.
    private fun createProfileResultItem(widgetData: WidgetData?): ProfileResultsWidgetDataItem? {
        val availableModules = configurationManager.getAvailableModules().filter { it.isAvailable }.map { it.id }

        return (widgetData as? WidgetList<*>)?.let {
            // Entries of type "events" and "all" are excluded, and the next step also drops
            // entries whose module is not available.
            val count = it.filterIsInstance<ResultData>().filter { dataListItem -> dataListItem.type !in listOf("events", "all") }

            // Totals and successes are summed in a two-element array and then destructured. For
            // example, totals 4 and 6 with successes 3 and 3 give total 10 and success 6, which
            // yields 60 percent, truncated by toInt.
            val (total, success) = count.filter { item -> item.moduleId in availableModules }.fold(arrayOf(0, 0)) { acc, item -> acc.apply { acc[0] += item.amount.total; acc[1] += item.amount.success }  }
            if (total > 0) {
                ProfileResultsWidgetDataItem((success.toFloat() / total * 100f).toInt(), total)
            } else {
                null
            }
        }
    }

    // Builds one or two extra widgets: personal data, when the locally stored profile has it
    // available and the module is enabled, followed by the favorites count widget, which is always
    // present.
    private suspend fun getDataWidgets(): List<Widget> {
        val widgets = mutableListOf<Widget>()

        val profileData = profileDataProvider.getObject(userStorage.user.id)

        val personalData = profileData?.personalData

        if (personalData?.isAvailable == 1 &&
            moduleAvailabilityProvider.isModuleAvailable("personal_data")) {
            val widget = Widget(ProfileWidgetTypes.TYPE_PERSONAL_DATA, "", 1, "", data = personalData)
            // Inserted at index 0 so that personal data comes before the favorites count.
            widgets.add(0, widget)
        }
        val favoriteSize = this.getFavoriteSize()

        widgets
            .add(
                Widget(
                    favoriteSize
                )
            )

        return widgets
    }

    // Counts every stored favorite, unlike getFavorites, which requests 20.
    private suspend fun getFavoriteSize(): Int {
        val favorites = favoritesService.getFavorites()
        return favorites.size
    }

    // Builds one widget per available learning_items module that has items. Modules are sorted by
    // SortedByLearningProgramComparator, and each widget holds at most 10 items in
    // LearningItemModelComparator order. The method returns null rather than an empty list.
    private suspend fun getLearningProgramsWidgets(order: Int = 4): List<Widget>? {
        val result = mutableListOf<Widget>()

        val modules = configurationManager.getAvailableModules().filter {
            it.type == "learning_items" &&
                    it.isAvailable
        }

        // result is still empty at this point, so this always returns null when no module
        // qualifies.
        if (modules.isNullOrEmpty()) { return if (result.isNotEmpty()) result else null }

        val items = mutableListOf<LearningItemModel>()

        // Items of all qualifying modules are loaded one module at a time into one list and
        // regrouped by moduleId below.
        modules.forEach {
            items += learningItemsRepository.getItems(it.id)
        }

        val itemsByModules = items.groupBy(keySelector = { it.moduleId })
            .mapNotNull { (id, items) ->
                val moduleTitle = items.firstOrNull()?.moduleId?.let {
                    configurationManager.getModuleConfiguration(it)?.title
                }

                (id to moduleTitle) to items
            }

        itemsByModules.toList().sortedWith(SortedByLearningProgramComparator(configurationManager)).forEach { (pair, list) ->
            val (moduleId, title) = pair

            val newList = list.sortedWith(LearningItemModelComparator()).take(10)
            val programItems = newList.map { model ->
                val imageLinkHQ = model.image?.origin?.url ?: ""

                val imageModelMedium = Image(imageLinkHQ)

                val previewLink = model.image?.origin?.url ?: ""

                val imageModelSmall = Image(previewLink)

                val points = model.points?.value ?: 0
                // The progress value is multiplied by 100 and truncated, so 0.456 becomes 45.
                val progress = (model.progress.progress * 100).toInt()

                val status = convertLearningItemsStatus(model.status.status)

                programWidgetMapper.map(
                    LearningProgramItem(
                        model.id, model.contentType, model.moduleId,
                        title, model.name, model.order, model.status.isNew.toInt(), imageModelMedium,
                        imageModelSmall,
                        0,
                        points, progress, status, model.isRequired.toInt(),
                        model.inRating.toInt(), model.status.isChecked.toInt(),
                        model.points?.max ?: 0,
                        model.deadline?.time, model.deadline?.warning,
                        model.progress.endTime, model.offline.isAvailable
                    )
                )
            }

            if (programItems.isNotEmpty()) {
                val programTitle = title ?: ""
                val widgetData = WidgetListComponentData(programItems)

                // Widgets share the id 9900 and are told apart by moduleId. Their order counts up
                // from the parameter, so with order 4 the third widget added gets 6. Modules that
                // produce no items do not use an order slot.
                val widget = Widget(9900, programTitle, order + result.size, "learning_items", moduleId, widgetData)
                result.add(widget)
            }
        }

        return if (result.isNotEmpty()) result else null
    }

    // Converts a material status into the status string the program items carry. Any status not
    // listed becomes an empty string.
    private fun convertLearningItemsStatus(status: StatusMaterial): String {
        return when(status) {
            StatusMaterial.SUCCESS -> "completed"
            StatusMaterial.ASSIGNED -> "appointed"
            StatusMaterial.IN_PROGRESS -> "in_progress"
            StatusMaterial.FAILURE -> "fail"
            StatusMaterial.ON_CHECKING -> "checking"
            else -> ""
        }
    }

    // Builds the "results" widget from local data: one tests entry and one interviews entry when
    // an evaluations module is available, plus one entry per learning_items module. The counters
    // are reused across sections and reset before each one, and the widget is null when no entry
    // has a positive total.
    private suspend fun getStatistics(order: Int = 1): Widget? {
        var success = 0
        var failure = 0
        var pending = 0

        val widgetData = WidgetList<ResultData>()

        val configList = configurationManager.getAvailableModules()
        var optionalAmount = Amount(success, failure, pending)

        // Only the first module of type evaluations is considered, and it must also be available.
        val attestationModule = configList
            .firstOrNull {
                it.type == "evaluations"
            }

        if (attestationModule != null && attestationModule.isAvailable) {
            val userTestsStatistics = testStatisticProvider.getList()
            testProvider.getList().forEach { test ->
                val currentTestStatistic = findTest(test.id, userTestsStatistics) ?: return@forEach
                // A currentTurn of 0 counts as pending. Otherwise the score is converted to a
                // percentage and compared, after truncation, with percentGood from the global
                // settings merged with the test's own settings. For example, 15 of 20 scores gives
                // 75, which counts as a failure when percentGood is 80.
                if (currentTestStatistic.currentTurn == 0) {
                    pending++
                } else {
                    val points = 100.0f / test.maxScores * currentTestStatistic.userScores
                    val percentGood = testSettingsProvider.getSettings().merge(test.testSettings).percentGood
                    if (points.toInt() < percentGood) {
                        failure++
                    } else {
                        success++
                    }
                }
            }

            optionalAmount = Amount(success, failure, pending)
            if (optionalAmount.total > 0) {
                val config = configurationManager.getSupportModuleConfiguration("evaluations")
                val typeTitle = config?.title ?: ""

                // An entry is added only when Amount reports a positive total, and its module id
                // falls back to -1 when there is no evaluations configuration.
                val moduleId = config?.id ?: -1

                widgetData.add(ResultData("tests", moduleId, typeTitle, optionalAmount))
            }

            success = 0
            failure = 0
            pending = 0

            val interviews = interviewProvider.getList()
            val interviewsStatistics = interviewStatisticProvider.getList()

            for (interview in interviews) {
                val currentInterviewStatistic = findInterview(
                    interview.id,
                    interviewsStatistics
                ) ?: continue

                // An interview counts as a success when completed and as pending otherwise, so its
                // failure count stays 0. Interviews without statistics are skipped.
                if (currentInterviewStatistic.completed) {
                    success++
                } else {
                    pending++
                }

            }

            optionalAmount = Amount(success, failure, pending)
            if (optionalAmount.total > 0) {
                val config = configurationManager.getSupportModuleConfiguration("evaluations")
                    val typeTitle = config?.title ?: ""

                    val moduleId = config?.id ?: -1

                    widgetData.add(ResultData("interviews", moduleId, typeTitle, optionalAmount))
            }
        }

        val learningItemsModules = configList.filter { it.type == "learning_items" && it.isAvailable }

        if (learningItemsModules.isNotEmpty()) {
            val items = mutableListOf<LearningItemModel>()

            learningItemsModules.forEach {
                items += learningItemsRepository.getItems(it.id)
            }

            val itemsByModules = items.groupBy(keySelector = { it.moduleId })

            // Each module gets its own entry. SUCCESS counts as a success and FAILURE as a
            // failure, while every other status, including ON_CHECKING and IN_PROGRESS, counts as
            // pending.
            itemsByModules.forEach { (moduleId, list) ->
                success = 0
                failure = 0
                pending = 0

                for (model in list) {
                    when (model.status.status) {
                        StatusMaterial.SUCCESS -> success += 1
                        StatusMaterial.IN_PROGRESS -> pending += 1
                        StatusMaterial.FAILURE -> failure += 1
                        StatusMaterial.ON_CHECKING -> pending += 1
                        else -> pending += 1
                    }
                }

                optionalAmount = Amount(success, failure, pending)
                if (optionalAmount.total > 0) {
                    val config = learningItemsModules.firstOrNull { it.id == moduleId }

                    // The module's configured title is used, falling back to a generic title from
                    // the string provider.
                    val typeTitle = config?.title ?: stringProvider.getLearningItemsResultsModuleTitle()

                    widgetData.add(ResultData("learning_items", moduleId, typeTitle, optionalAmount))
                }
            }
        }

        if (widgetData.isEmpty()) return null

        val title = moduleDescriptionFactory.getModuleDescription("results")?.title ?: ""

        if (widgetData.size > 1) {
            // Sorting is skipped for a single entry.
            widgetData.sortWith(StatisticsResultComparator(stringProvider))
        }

        // The result is a fixed-id results widget placed at the requested order.
        return Widget(1488, title, order, "results", data = widgetData)
    }

    // Linear search that returns the first statistic with the same id, or null when there is none.
    private fun findTest(id: Int, testStatistics: List<TestStatistic>): TestStatistic? {
        return testStatistics.firstOrNull { it.id == id }
    }

    // Linear search that returns the first interview statistic with the same id, or null when
    // there is none.
    private fun findInterview(id: Int, interviewsStatistics: List<InterviewStatistic>): InterviewStatistic? {
        return interviewsStatistics.firstOrNull { it.id == id }
    }

    // Lists the tests of the current level, chosen by findLevelTests, in TestComparator order.
    // Each test is marked passed when its percentage reaches percentGood, and the method returns
    // null when that level yields no tests.
    private fun getTests(order: Int = 3): Widget? {
        val testStatistics = testStatisticProvider.getList()
        val title = stringProvider.getAttestationWidgetTitle()
        val items = findLevelTests(testStatistics)
            .asSequence()
            .sortedWith(
                TestComparator()
            )
            .map { test ->
                val currentTestStatistic = findTest(test.id, testStatistics)
                // With no statistic record, isChecking is 0 and userScores is 0, so such a test
                // counts as passed only when percentGood is 0 or less.
                val isChecking = if (currentTestStatistic?.isChecking == true) 1 else 0
                val isChecked = if (test.isChecked) 1 else 0
                val userScores = currentTestStatistic?.userScores ?: 0
                val points = 100.0f / test.maxScores * userScores
                val percentGood = testSettingsProvider.getSettings().merge(test.testSettings).percentGood

                com.elberex.core.view.results_widget.Test(
                    test.id, test.name, test.order,
                    isChecking, isChecked, if (test.isNew) 1 else 0,
                    if (points < percentGood) 0 else 1
                )
            }
            .toList()

        val data = TestData(items.toTypedArray())
        val widget = Widget(0, title, order, "test", data = data)
        if ((widget.data as TestData).tests.isEmpty()) return null
        return widget
    }

    // Walks the levels in order and returns all tests of the first level that has a test with a
    // statistic record that is either unattempted (currentTurn 0) or below percentGood. Tests
    // without statistics never make a level qualify, and the result is empty when no level
    // qualifies.
    private fun findLevelTests(testStatistics: List<TestStatistic>): List<com.elberex.attestation.data.db.tests.Test> {
        val levels = testLevelProvider.getListOrdered()
        for (level in levels) {
            val tests = testProvider.getListByLevelId(level.id)
            for (test in tests) {
                val currentTestStatistic = findTest(test.id, testStatistics) ?: continue
                val points = (100.0f / test.maxScores * currentTestStatistic.userScores).toInt()
                val percentGood = testSettingsProvider.getSettings().merge(test.testSettings).percentGood
                if (currentTestStatistic.currentTurn != 0 && points >= percentGood) continue
                return tests
            }
        }
        return emptyList()
    }

    // Loads up to 20 favorites, maps each one from bean to DTO to component data, and returns null
    // when there are none.
    private suspend fun getFavorites(order: Int): Widget? {
        val favorites = favoritesService.getFavorites(20)
        if (favorites.isEmpty()) {
            return null
        }
        val favoriteDto = favorites.map(favoriteMapper::map)
        val widgetData = favoriteDto.map(favoriteWidgetMapper::map)

        return Widget(
            0,
            stringProvider.getFavoritesWidgetTitle(),
            order,
            "favorites",
            data = WidgetListComponentData(widgetData)
        )
    }

    // Returns immediately when the messages module is unavailable. Otherwise it suspends until
    // UpdateMessageCountListener completes the deferred after the messages sync.
    suspend fun updateMessageCount() {
        if (!moduleAvailabilityProvider.isModuleAvailable("messages")) return
        val completableDeferred = CompletableDeferred<Unit>()
        val listener = UpdateMessageCountListener(completableDeferred)
        BaseApp.getApplication().assembly.getInstance(MessagesSyncService::class.java).sync(listener)
        completableDeferred.await()
    }

    // Services are looked up again from the assembly, and the local configurationManager shadows
    // the injected one. The result is 0 when the messages module or its event manager is missing.
    suspend fun getMessagesCount(): Int {
        val serviceStore = BaseApp.getApplication().assembly.getInstance(SupportServicesStore::class.java)
        val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
        val chatModule = configurationManager.getSupportModuleConfiguration("messages")

        return if (chatModule != null) {
            val eventManager = serviceStore.getEventManager(chatModule.id) ?: return 0
            eventManager.getNewMaterialsCounterProvider().get()
        } else {
            0
        }
    }

    fun sendRewardIsNew(item: Reward) {
        // A missing assignmentId is recorded as 0. The id is recorded before the rewards sync
        // starts, so the sync can pick it up.
        isNewProvider.addId(item.assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    // Delegates to the adaptation link provider, which decides how withToken affects the returned
    // link.
    suspend fun getExternalLink(url: String, withToken: Boolean): String {
        return linkProvider.get(url, withToken)
    }

    // Marks an info material as no longer new and records its first view time. When no statistic
    // is stored, a default statistic built from the id is used instead.
    suspend fun clearInfoIsNew(id: Int) {
        val material = infoCompoundProvider.getMaterialStatistic(intArrayOf(id))
            .firstOrNull() ?: InfoMaterialStatistic(id, 0, false, true)
        if (material.isNew) {
            // The is-new record is stored under the material's category id, or 0 when the category
            // is unknown.
            val categoryId = infoCompoundProvider.getCategoryIdByMaterialId(id) ?: 0
            infoCompoundProvider.addMaterialStatisticIsNew(
                InfoMaterialIsNew(id),
                categoryId
            )
        }
        // The view date is written only when none is set, so the first view time is kept.
        if (material.viewDate == 0) {
            infoCompoundProvider.addMaterialStatisticView(
                InfoMaterialViewDate(
                    id,
                    SystemExt.currentTimeSeconds().toInt()
                )
            )
        }
    }

    // Builds the widget set from local data only. Favorites come at order 0, then the offline
    // widget carrying the reason, then results, tests and learning programs, each only when its
    // module is available.
    suspend fun getLocalWidgets(reason: Int): TabsWidgets {
        val widgets = mutableListOf<Widget>()

        getFavorites(0)?.let { widgets.add(it) }
        // Statistics are computed even when the results module is unavailable, because the header
        // result item below also uses them.
        val results: Widget? = getStatistics(1)
        widgets.add(OfflineWidget(reason))

        addWidget("results", widgets) { results }
        addWidget("evaluations", widgets) { getTests() }
        addWidgetsByModuleId(widgets, getLearningProgramsWidgets(4))

        val additionalWidgetsData = getDataWidgets()

        // The header comes from the stored user, and the last-active value is fixed at 0.
        val profile = userStorage.getUser()
        val profileWidgetData = ProfileWidgetData(
            profile.id,
            profile.firstName,
            profile.lastName,
            profile.avatar,
            0,
            this.createProfileResultItem(results?.data)
        )

        // Only the first learning_program or learning_track widget is reordered.
        // MutableList.sortWith is stable, so after the two passes ProgramItemsSecondComparator
        // decides the order and ProgramItemsFirstComparator only breaks its ties.
        widgets.firstOrNull {
            it.type == "learning_program" ||
                    it.type == "learning_track"
        }?.let {
            (it.data as? WidgetListComponentData)?.let {
                if (it.size > 1) {
                    it.sortWith(ProgramItemsFirstComparator())
                }
                if (it.size > 1) {
                    it.sortWith(ProgramItemsSecondComparator())
                }
            }
        }

        return TabsWidgets(widgets, additionalWidgetsData, profileWidgetData)

    }

    // The callback runs only when the module is available, so getTests is not evaluated otherwise.
    // A null widget is skipped.
    private fun addWidget(moduleKey: String, widgets: MutableList<Widget>, callback: () -> Widget?) {
        if (moduleAvailabilityProvider.isModuleAvailable(moduleKey)) {
            callback()?.let {
                widgets.add(it)
            }
        }
    }

    // Each widget is checked against its own moduleId, and a null list adds nothing.
    private fun addWidgetsByModuleId(widgets: MutableList<Widget>, additionalWidgets: List<Widget>?) {
        additionalWidgets?.forEach { item ->
            if (moduleAvailabilityProvider.isModuleAvailable(item.moduleId)) {
                widgets.add(item)
            }
        }
    }

    // Sends a favorite bean with favorite set to false for the entity identified by type and id,
    // which unmarks that entity through the favorites service.
    suspend fun updateFavorite(type: String, id: Int) {
        val favoriteItem = FavoriteOfflineBean().also {
            it.favorite = false
            it.id = EntityKey(type, id)
        }
        favoritesService.updateFavorite(favoriteItem)
    }
}
