/*
 * Binds a download list row from a ComponentData whose data map is keyed by component class; each
 * piece is looked up by its class and cast with as?, so a missing or mistyped entry gives null
 * instead of an error. refreshState fills the title, description and status and picks which of two
 * image slots to show. Only when a download status string is present does it map that string, with
 * a progress count that defaults to 0, to a DownloadProgressView state. The listeners set in init
 * report clicks to the shared OnComponentClickListener.
 */
package com.elberex.profile.screens.downloads.adapter

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.elberex.commonresources.views.DownloadProgressView
import com.elberex.commonresources.views.ElberexImageComponentView
import com.elberex.commonresources.views.StatusTextView
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.DownloadStatusStringComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.gone
import com.elberex.core.visible
import com.elberex.profile.R

class DownloadComponentHolder(
    view: View,
    clickListener: OnComponentClickListener
) : ComponentHolder(view) {
    /**
     * The small and wide image slots are alternatives: refreshState makes one visible and hides
     * the other depending on the item type.
     */
    private val image = itemView.findViewById<ElberexImageComponentView>(com.elberex.core.R.id.image)
    private val imageWide = itemView.findViewById<ElberexImageComponentView>(com.elberex.core.R.id.image_wide)
    private val imageWideBack = itemView.findViewById<CardView>(R.id.image_wide_back)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val description = itemView.findViewById<StatusTextView>(R.id.description)
    private val download = itemView.findViewById<DownloadProgressView>(R.id.download)
    private val downloadContainer = itemView.findViewById<View>(R.id.download_container)

    /**
     * The lambdas read actualData when a click happens, so a recycled holder reports its current
     * item; the download area sends no action, while a tap elsewhere on the row sends
     * "action_go_to_details".
     */
    init {
        downloadContainer.setOnClickListener {
            clickListener.onComponentClick(actualData)
        }
        itemView.setOnClickListener {
            clickListener.onComponentClick(
                actualData,
                "action_go_to_details"
            )
        }
    }

    override fun refreshState(actualData: ComponentData) {
        // Assigned even when TitleComponent is absent, so the text becomes null and a reused row
        // does not keep an old title; the description below works the same way.
        title.text =
            (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        (actualData.data[StatusComponent::class.java] as? StatusComponent)?.let {
            val statusMaterials = it.statusMaterials
            // Only the first status material is applied; a null or empty list leaves whatever
            // status the view already had.
            if (!statusMaterials.isNullOrEmpty()) {
                description.setStatus(statusMaterials.first())
            }
        }
        description.text =
            (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description

        if (actualData.data[ImageComponent::class.java] as? ImageComponent != null) {
            (actualData.data[ImageComponent::class.java] as? ImageComponent)?.let {
                // An "info" type shows the small image and clears the wide one; any other type,
                // including a missing TypeStringComponent, shows the wide image in its card and
                // hides the small one.
                if ((actualData.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type == "info") {
                    image.visible()
                    image.setImage(it.image)
                    imageWideBack.gone()
                    imageWide.setImage(null)
                } else {
                    imageWideBack.visible()
                    imageWide.setImage(it.image)
                    image.gone()
                }
            }
        } else {
            // Without an ImageComponent, the wide slot shows the background colour. The small
            // image shows the error drawable, or keeps its current image if no ImageErrorComponent is
            // present.
            imageWideBack.visible()
            imageWide.setImage(R.color.background)
            image.visible()
            (actualData.data[ImageErrorComponent::class.java] as? ImageErrorComponent)?.let {
                image.setImage(it.drawableRes)
            }
        }
        (actualData.data[DownloadStatusStringComponent::class.java] as? DownloadStatusStringComponent)?.status?.let { status ->
            val progress =
                (actualData.data[ProgressComponent::class.java] as? ProgressComponent)?.count?.toInt()
                    ?: 0
            // "deleted" and any unlisted status map to NEED_DOWNLOAD, so the item can be
            // downloaded again. Without a status string, setState is not called at all.
            download.setState(
                when (status) {
                    "download" -> DownloadProgressView.State.DOWNLOADED
                    "downloading" -> DownloadProgressView.State.DOWNLOADING
                    "in_queue" -> DownloadProgressView.State.IN_QUEUE
                    "error_network" -> DownloadProgressView.State.ERROR
                    "paused" -> DownloadProgressView.State.PAUSED
                    "need_update" -> DownloadProgressView.State.UPDATE
                    "error_no_space" -> DownloadProgressView.State.ERROR_NO_SPACE
                    "deleted" -> DownloadProgressView.State.NEED_DOWNLOAD
                    else -> DownloadProgressView.State.NEED_DOWNLOAD
                },
                progress
            )
        }
    }
}
