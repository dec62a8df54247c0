/*
 * Shows a rating form for one entity and sends the review through EditReviewViewModel. The user
 * sets stars and, when feedback is allowed, also writes a comment. onCreate reads
 * EditReviewArguments and wires the rating bar and comment listeners, which both go through
 * onMarkOrCommentChanged to refresh the mark label and the send button. It also asks the view
 * model for the stored review unless the review is new. The local values markForView and
 * commentForView are the baseline both listeners compare against. Results on dataFlow either
 * replace that baseline or, after a send, thank the user and leave the screen.
 */
package com.elberex.learningprograms.screens.reviews.review_edit

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import com.elberex.common_utils.navigation.Navigation
import com.elberex.common_utils.notification.Message
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.gone
import com.elberex.core.hideKeyboard
import com.elberex.core.visible
import com.elberex.core.view.ElberexButtonView
import com.elberex.core.experemental.screens.notification.CommonMessage
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.services.LearningProgramStringProvider
import com.elberex.learningprograms.services.LearningProgramsAnalyitcService
import com.elberex.learning_programs.R

import kotlinx.coroutines.launch

class EditReviewScreen : ElberexScreen() {

    /**
     * Supplies the stored review and performs the send; its results arrive on dataFlow and are
     * handled by the collector started in onCreate.
     */
    private val viewModel: EditReviewViewModel by viewModels()

    private val analyticService = BaseApp.getApplication().assembly.getInstance(LearningProgramsAnalyitcService::class.java)
    private val stringProvider = BaseApp.getApplication().assembly.getInstance(LearningProgramStringProvider::class.java)
    /**
     * When true, a tap anywhere on the root view closes the screen, the same way the close button
     * does.
     */
    private val isTablet by lazyInject<Boolean>(IsTablet::class.java)

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(
            R.layout.screen_edit_rating,
            container,
            false
        )

    override fun onCreate() {
        super.onCreate()

        // These are the baseline mark and comment used to decide whether anything changed. They
        // start at 1 and empty and are replaced when a stored review loads, so before loading an
        // existing review is judged against these defaults.
        var markForView = 1.0f
        var commentForView = ""

        val commentInput = root.findViewById<AppCompatEditText>(R.id.review_input)
        val ratingBar = root.findViewById<RatingBar>(R.id.rating_bar)
        val closeBtn = root.findViewById<ImageView>(R.id.close_button)
        val sendBtn = root.findViewById<ElberexButtonView>(R.id.mark_button)
        val whoSee = root.findViewById<TextView>(R.id.who_see_text)
        val description = root.findViewById<TextView>(R.id.description_text)
        val whoSeeContainer = root.findViewById<ConstraintLayout>(R.id.who_see_container)

        (arguments as? EditReviewArguments)?.also { argument ->

            ratingBar.rating = argument.rating

            // Without feedback, the comment field, its description and the visibility note are
            // hidden, leaving only the stars.
            if (argument.isFeedbackAvailable) {
                description.visible()
                commentInput.visible()
                whoSeeContainer.visible()
            } else {
                description.gone()
                commentInput.gone()
                whoSeeContainer.gone()
            }

            // Every comment edit recomputes the button state from the baseline and the current
            // rating; the before and after callbacks have nothing to do.
            commentInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Sending is allowed for a new review or a changed one, once a mark is set
                    onMarkOrCommentChanged(
                        mark = ratingBar.rating,
                        comment = commentInput.text.toString(),
                        isEnableBtn = (
                            argument.isNewReview ||
                                markForView != ratingBar.rating ||
                                commentForView != commentInput.text.toString()
                            ) &&
                            ratingBar.rating >= 1
                    )
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            // Uses the listener's bar for the comparison, and a null bar counts as 0, which keeps
            // the button disabled. Example: with baseline mark 4 and comment "ok", picking 3 with
            // the same text enables the button because 3 differs from 4 and is at least 1; picking
            // 4 again disables it.
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { bar, rating, _ ->

                onMarkOrCommentChanged(
                    mark = rating,
                    comment = commentInput.text.toString(),
                    isEnableBtn = (
                        argument.isNewReview ||
                            markForView != bar?.rating ||
                            commentForView != commentInput.text.toString()
                        ) &&
                        (bar?.rating ?: 0f) >= 1
                )
            }

            sendBtn.setOnClickListener {
                // A null or empty comment is reported as a rating without comment; the review is
                // sent in both cases.
                if (commentInput.text.isNullOrEmpty()) {
                    analyticService.sendNewRatingNoCommentEvent()
                } else {
                    analyticService.sendNewRatingWithCommentEvent()
                }
                // toInt drops any fraction of the rating, so 3.5 stars would be sent as 3.
                viewModel.sendReview(
                    entityId = argument.entityId,
                    mark = ratingBar.rating.toInt(),
                    comment = commentInput.text.toString(),
                )
            }

            // The note tells the user whether other users or only administrators will see the
            // feedback.
            whoSee.text = if (argument.isAnotherUserFeedbackAvailable) {
                stringProvider.allUsersWillSeeText
            } else {
                stringProvider.onlyAdminWillSeeText
            }

            closeBtn.setOnClickListener {
                // The keyboard is hidden before going back so it does not stay open after the
                // screen closes.
                root.hideKeyboard()
                navigate(Navigation.Back())
            }

            if (isTablet) {
                root.setOnClickListener {
                    root.hideKeyboard()
                    navigate(Navigation.Back())
                }
            }

            // A new review skips loading; for it, isNewReview alone enables the button once a mark
            // of at least 1 is set.
            if (!argument.isNewReview) {
                viewModel.getReviewData(
                    entityId = argument.entityId,
                    isAnotherUserFeedbackAvailable = argument.isAnotherUserFeedbackAvailable
                )
            }

            // Collects results in the screen's lifecycle scope: an error shows the no-network
            // message, and Loading changes nothing.
            lifeCycleScope.launch {
                viewModel.dataFlow.collect {
                    when (it) {
                        is EditReviewViewModel.Result.Error -> {
                            showMessage(CommonMessage.NoNetworkError())
                        }
                        is EditReviewViewModel.Result.Loading -> {

                        }
                        is EditReviewViewModel.Result.Success -> {
                            // The baseline is stored before the views are updated. For an existing
                            // review, the text watcher fired by setText then compares the loaded
                            // comment and mark with themselves, so the button ends disabled until
                            // the user changes something.
                            markForView = it.data.mark
                            commentForView = it.data.comment
                            ratingBar.rating = it.data.mark
                            commentInput.setText(it.data.comment)
                        }
                        is EditReviewViewModel.Result.SendSuccess -> {
                            showThankYouToast()

                            // The list opens only when there are at least five reviews and other
                            // users' feedback is visible. With reviewCount 5 it opens; with 4 the
                            // screen just goes back.
                            val isShowReviewList = argument.reviewCount >= 5 && argument.isAnotherUserFeedbackAvailable

                            if (isShowReviewList) {
                                // Every argument flag is passed on unchanged, so the list screen
                                // receives the same context.
                                navigate(
                                    LearningProgramsRouter.toReviewListScreen(
                                        itemId = argument.entityId,
                                        moduleId = argument.moduleId,
                                        reviewCount = argument.reviewCount,
                                        isFinishedEntity = argument.isFinishedEntity,
                                        isFeedbackAvailable = argument.isFeedbackAvailable,
                                        isFeedbackCommentAvailable = argument.isFeedbackCommentAvailable,
                                        isAnotherUserFeedbackAvailable = argument.isAnotherUserFeedbackAvailable
                                    )
                                )
                            } else {
                                navigate(Navigation.Back())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a text message asking the user to connect to the internet in order to leave a review.
     */
    fun showToastConnectToInternetForLeaveReview() {
        val message = context.getString(R.string.common_review_connect_to_internet_to_leave_review_text)
        showMessage(Message.Text(message))
    }

    fun showThankYouToast() {
        val message = context.getString(R.string.common_review_thank_for_review_text)
        showMessage(Message.Text(message))
    }

    /**
     * Refreshes the mark label and enables or disables the send button. The views are looked up on
     * each call, and nothing happens when the screen was opened without EditReviewArguments.
     */
    fun onMarkOrCommentChanged(
        mark: Float,
        comment: String,
        isEnableBtn: Boolean
    ) {
        if (arguments is EditReviewArguments) {
            val ratingText = root.findViewById<TextView>(R.id.mark_text)
            val sendBtn = root.findViewById<View>(R.id.mark_button)

            ratingText.text = getMarkLocalizeText(mark)
            sendBtn.isEnabled = isEnableBtn
        }
    }

    /**
     * Matches whole values only: 1 to 5 map to the provider's texts, and anything else, such as 0
     * or 2.5, gives an empty label.
     */
    private fun getMarkLocalizeText(rating: Float): String {
        return when (rating) {
            1f -> stringProvider.reviewTerribleText
            2f -> stringProvider.reviewBadText
            3f -> stringProvider.reviewOKText
            4f -> stringProvider.reviewGoodText
            5f -> stringProvider.reviewGreatText
            else -> ""
        }
    }
}
