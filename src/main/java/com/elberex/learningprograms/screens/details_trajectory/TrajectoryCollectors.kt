/*
 * Binds a track screen's flows to its views: a support mail item on the toolbar, the favorite
 * state, the node list and a comments badge. It also drives an EmptyFrameView between loading,
 * hidden and empty. The lambda helpers have the shapes Flow.onStart, onEach and catch take. A flow
 * wired with them shows loading before its first value, hides the frame on each value and shows
 * the empty state on failure. The nodes variants change only the frame's state and never its
 * visibility.
 */
package com.elberex.learningprograms.screens.details_trajectory

import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.elberex.common.features.configuration.configuration_api.data.repository.SupportModel
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.views.EmptyFrameView
import com.elberex.commonresources.views.StatusTextView
import com.elberex.core.gone
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.visible
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.LearningNodeModel
import com.elberex.learningprograms.screens.details_trajectory.model.CommentsUiModel
import kotlinx.coroutines.flow.FlowCollector

/** Offers a mail to the support on the toolbar of the "nothing here" state. */
internal class SupportCollector(
    private val toolbarView: View,
    private val screen: TrajectoryDetailsScreen,
) : FlowCollector<SupportModel?> {
    override suspend fun emit(value: SupportModel?) {
        // A null model, a null email or an empty email adds nothing. takeIf turns the empty email
        // into null, so the elvis operator returns.
        val email = value?.email?.takeIf { it.isNotEmpty() } ?: return
        // Every emission that passes the check adds one more item to the toolbar menu.
        toolbarView.findViewById<ElberexToolbar>(R.id.toolbar).menu
            .add(R.string.common_write_to_support_text)
            .setOnMenuItemClickListener {
                // ACTION_SENDTO with a mailto: URI is offered only to apps that handle sending to
                // that address.
                screen.context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
                // Returning true marks the menu click as handled.
                true
            }
    }
}

/**
 * Hands each favorite flag, together with the menu item and the icon, to the screen's
 * updateIsFavorite.
 */
internal class FavoritesCollector(
    private val screen: TrajectoryDetailsScreen,
    private val item: MenuItem,
    private val icon: ImageView,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = screen.updateIsFavorite(value, item, icon)
}

/**
 * Each emitted node list is passed whole to the adapter's submitData.
 */
internal class NodesCollector(private val adapter: LearningNodesAdapter) : FlowCollector<List<LearningNodeModel>> {
    override suspend fun emit(value: List<LearningNodeModel>) = adapter.submitData(value)
}

/** The number of comments on the badge, marked while some are new. */
internal class CommentsCollector(
    private val badge: StatusTextView,
    private val screen: TrajectoryDetailsScreen,
) : FlowCollector<CommentsUiModel?> {
    override suspend fun emit(value: CommentsUiModel?) {
        // When there is no model, or the comment count is 0, the badge is hidden and no text or
        // status is set.
        if (value == null || value.count == 0) {
            badge.gone()
            return
        }
        // With new comments, both numbers fill the format string; for example, count 5 and
        // newCount 2 pass 5 and 2. Without new comments the badge shows just "5".
        badge.text = if (value.newCount > 0) {
            screen.context.getString(R.string.common_comments_with_new_text, value.count, value.newCount)
        } else {
            value.count.toString()
        }
        // The status follows the same test as the text: NEW while newCount > 0, otherwise
        // ASSIGNED.
        badge.setStatus(if (value.newCount > 0) StatusMaterial.NEW else StatusMaterial.ASSIGNED)
        badge.visible()
    }
}

/**
 * For onStart: makes the frame visible in its loading state before the first value arrives.
 */
internal fun <T> showLoadingOnStart(v: EmptyFrameView): suspend FlowCollector<T>.() -> Unit = {
    v.visible()
    v.state = EmptyFrameView.State.Loading
}

/**
 * For onEach: any value hides the frame, whatever the value is.
 */
internal fun <T> hideOnEach(v: EmptyFrameView): suspend (T) -> Unit = {
    v.gone()
}

/** The "nothing here" state, with the toolbar the screen put there. */
internal fun <T> showEmptyOnError(v: EmptyFrameView): suspend FlowCollector<T>.(Throwable) -> Unit = {
    v.visible()
    v.state = EmptyFrameView.State.List
}

/**
 * Unlike showLoadingOnStart, this sets only the state and leaves the frame's visibility as it is.
 */
internal fun <T> showNodesLoadingOnStart(v: EmptyFrameView): suspend FlowCollector<T>.() -> Unit = {
    v.state = EmptyFrameView.State.Loading
}

/** The nodes could not be read: the spinner gives way to an empty area. */
internal fun <T> showNodesEmptyOnError(v: EmptyFrameView): suspend FlowCollector<T>.(Throwable) -> Unit = {
    v.state = EmptyFrameView.State.List
}
