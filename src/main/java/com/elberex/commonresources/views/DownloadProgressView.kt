/*
 * A horizontal progress bar for a material's download. Each state sets the bar's tint and its
 * accessibility description, while the caller gives the progress value.
 */
package com.elberex.commonresources.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.elberex.profile.R

/** A material's download: its progress and, by colour and description, its state. */
class DownloadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    /**
     * Each state pairs a description string with a colour resource. Five states use the active
     * colour, DOWNLOADED uses the done colour, and both error states use the error colour.
     */
    enum class State(val description: Int, val color: Int) {
        NEED_DOWNLOAD(R.string.profile_download_need_download, R.color.profile_download_active),
        DOWNLOADING(R.string.profile_download_downloading, R.color.profile_download_active),
        IN_QUEUE(R.string.profile_download_in_queue, R.color.profile_download_active),
        DOWNLOADED(R.string.profile_download_downloaded, R.color.profile_download_done),
        ERROR(R.string.profile_download_error, R.color.profile_download_error),
        PAUSED(R.string.profile_download_paused, R.color.profile_download_active),
        UPDATE(R.string.profile_download_update, R.color.profile_download_active),
        ERROR_NO_SPACE(R.string.profile_download_error_no_space, R.color.profile_download_error)
    }

    /**
     * The progress uses the bar's scale, 0 to 100 unless max is changed, so 50 shows half.
     */
    fun setState(state: State, progress: Int) {
        this.progress = progress
        // The tint replaces the progress colour for all view states, because valueOf builds a
        // single-colour list.
        progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, state.color))
        contentDescription = context.getString(state.description)
    }
}
