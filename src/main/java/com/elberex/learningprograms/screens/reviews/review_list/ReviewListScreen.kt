/*
 * Shows a paged list of reviews, loading pages through the view model as the user scrolls down and
 * reloading on pull-to-refresh. The paginator asks for a page, and the view model publishes Result
 * values on dataFlow. The collector gives items to the adapter and tells the paginator whether the
 * last page was reached. Edit clicks open the edit screen with this screen's arguments. Review
 * action clicks open a dialog whose callback redraws the list.
 */
package com.elberex.learningprograms.screens.reviews.review_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.experemental.screens.notification.CommonMessage
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.OnRequestPageListener
import com.elberex.core.services.ScrollDownPagination
import com.elberex.core.view.ElberexToolbar
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import kotlinx.coroutines.launch

/**
 *Reviews list screen
 */
class ReviewListScreen :
    ElberexScreen(),
    ReviewListAdapter.ClickListener {

    private val viewModel: ReviewListViewModel by viewModels()
    private val isTablet : Boolean by lazyInject(IsTablet::class.java)
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        return layoutInflater.inflate(R.layout.screen_review_list, container, false)
    }

    /**
     * A page is requested only when the screen arguments are ReviewListArguments; otherwise the
     * request is dropped and the paginator gets no answer.
     */
    val paging = ScrollDownPagination(object : OnRequestPageListener {
        override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
            (arguments as? ReviewListArguments)?.let {
                viewModel.getData(
                    it.itemId,
                    it.moduleId,
                    page,
                    it.isFinishedEntity,
                    it.isFeedbackAvailable,
                    it.isAnotherUserFeedbackAvailable
                )
            }
        }
    })

    override fun onCreate() {
        super.onCreate()

        val toolbar = getRoot().findViewById<ElberexToolbar>(R.id.toolbar)
        val list = getRoot().findViewById<RecyclerView>(R.id.list)
        val adapter = ReviewListAdapter(paging, this)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        toolbar.title = context.resources.getString(R.string.common_review_ratings_and_reviews_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            navigate(Navigation.Back())
        }

        // On tablets a tap on the root view also closes the screen, as the toolbar back button
        // does.
        if(isTablet) {
            getRoot().setOnClickListener {navigate(Navigation.Back())}
        }

        val swipeLayout = getRoot().findViewById<SwipyRefreshLayout>(R.id.swipe_layout)
        swipeLayout.setOnRefreshListener { refresh() }

        // The refresh spinner is stopped after every emission, whatever its type. Error reports
        // the failed page to the paginator and shows a network message. Success passes the items
        // on and tells the paginator whether the last page was reached.
        lifeCycleScope.launch {

            viewModel.dataFlow.collect {
                if (it is ReviewListViewModel.Result.Error) {
                    paging.onLoadPageError()
                    showMessage(CommonMessage.NoNetworkError())
                } else if (it is ReviewListViewModel.Result.Success) {
                    adapter.setItems(it.items)
                    paging.onLoadPageFinished(it.isLastPage)
                }
                swipeLayout.isRefreshing = false
            }
        }

        // Requests the first page once the views, listeners and collector are in place.
        refresh()
    }

    /**
     * Resets the paginator and then signals a scroll to the bottom, which leads it back into
     * onLoadPage.
     */
    private fun refresh() {
        paging.reset()
        paging.onScrollIsDown()
    }

    override fun onEditCLick() {
        (arguments as? ReviewListArguments)?.let {
            // The rating -1f and the final false are passed as fixed values. The other values are
            // copied from this screen's arguments.
            navigate(LearningProgramsRouter.toEditReviewScreen(
                -1f,
                it.itemId,
                it.moduleId,
                it.reviewCount,
                it.isFinishedEntity,
                it.isFeedbackAvailable,
                it.isFeedbackCommentAvailable,
                it.isAnotherUserFeedbackAvailable,
                false
            ))
        }
    }

    override fun onReviewActionsClick(entityId: Int, userId: Int) {
        val list = getRoot().findViewById<RecyclerView>(R.id.list)
        // The adapter currently on the list is redrawn in full when the view model invokes this
        // callback.
        viewModel.showReviewActionsDialog(entityId, userId) {
            list.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Rating clicks from the adapter are ignored on this screen.
     */
    override fun onClick(rating: Float) {}
}
