/*
 * Fills a material card inflated from view_material_component. Its child views are looked up once
 * after inflation and then set through separate setters, and the caller decides which parts show.
 * setPlaceholderWide must run before setWideImage, because setWideImage shows the stored
 * placeholder. setBadges rebuilds the badge row on every call, mapping each Badge to a text
 * through statusText and to a colour through statusColor.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.core.R

/**
 * A material's card: wide image, name, info line, average mark, favourite heart, progress bar, a
 * mark for content of several parts, and badges.
 */
class MaterialComponentView(context: Context, attrs: AttributeSet? = null) : AbstractMaterialComponentView(context, attrs) {

    /**
     * The drawable resource that setWideImage shows; it is 0 until setPlaceholderWide is called.
     */
    private var placeholder = 0

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay above the findViewById fields, which need the inflated layout.
     */
    init {
        orientation = VERTICAL
        // Because attachToRoot is true, the layout's views are added directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_material_component, this, true)
    }

    private val image: ImageView = findViewById(R.id.material_image)
    private val name: TextView = findViewById(R.id.material_name)
    private val info: TextView = findViewById(R.id.material_info)
    private val mark: TextView = findViewById(R.id.material_mark)
    private val likes: TextView = findViewById(R.id.material_likes)
    private val favorite: ImageView = findViewById(R.id.material_favorite)
    private val progress: ProgressBar = findViewById(R.id.material_progress)
    private val multiple: View = findViewById(R.id.material_multiple)
    private val badges: LinearLayout = findViewById(R.id.material_badges)

    fun showLikes(show: Boolean, count: Int) {
        likes.visibility = if (show) VISIBLE else GONE
        // The count is written even when the view is hidden, so showing it later needs no second
        // call.
        likes.text = count.toString()
    }

    fun setPlaceholderWide(placeholder: Int) {
        this.placeholder = placeholder
    }

    /** The app has no image loader: the card shows the placeholder, with the link kept as its description. */
    fun setWideImage(image: Image?) {
        this.image.setImageResource(placeholder)
        // A null image also clears any earlier content description.
        this.image.contentDescription = image?.url
    }

    /**
     * visibility takes a View constant such as VISIBLE or GONE; a null icon passes 0, which
     * removes the start drawable.
     */
    fun setInfoView(visibility: Int, text: String, icon: Int?) {
        info.visibility = visibility
        info.text = text
        info.setCompoundDrawablesRelativeWithIntrinsicBounds(icon ?: 0, 0, 0, 0)
    }

    fun setAverageMarkView(visibility: Int, text: String, selected: Boolean) {
        mark.visibility = visibility
        mark.text = text
        mark.isSelected = selected
    }

    fun setIsFavorite(show: Boolean, isFavorite: Boolean) {
        favorite.visibility = if (show) VISIBLE else GONE
        favorite.isSelected = isFavorite
        // The icon follows isFavorite even while the heart is hidden.
        favorite.setImageResource(if (isFavorite) R.drawable.ic_favorite_active else R.drawable.ic_favorite)
    }

    fun setName(name: String) {
        this.name.text = name
    }

    fun setStateProgressBar(visibility: Int, progress: Int = 0, max: Int = 100) {
        this.progress.visibility = visibility
        // max is set before progress so the progress is not first clamped to the old max, e.g.
        // progress 150 with max 200 shows 75 percent.
        this.progress.max = max
        this.progress.progress = progress
    }

    fun setMultipleContent(multiple: Boolean) {
        this.multiple.visibility = if (multiple) VISIBLE else GONE
    }

    fun setBadges(badges: List<Badge>) {
        // The old badges are removed first, so a second call replaces the row instead of adding to
        // it.
        this.badges.removeAllViews()
        badges.forEach { badge ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_material_badge, this.badges, false) as TextView
            // A Required badge has no status, so statusColor gives it the neutral colour.
            val (text, status) = when (badge) {
                is Badge.Status -> context.getString(statusText(badge.status)) to badge.status
                is Badge.Deadline -> badge.text to badge.status
                is Badge.Required -> context.getString(R.string.material_badge_required) to null
            }
            view.text = text
            val color = ContextCompat.getColor(context, statusColor(status))
            // Only a filled Status badge gets the colour as its background. Deadline, Required and
            // unfilled Status badges get it as text colour, e.g. Status(FAILURE, false) shows
            // red-family text from material_status_failed.
            if (badge is Badge.Status && badge.filled) view.setBackgroundColor(color) else view.setTextColor(color)
            this.badges.addView(view)
        }
    }

    /**
     * This when has no else branch, so it must list every StatusMaterial value, and a new enum
     * constant stops compilation here until it is mapped.
     */
    private fun statusText(status: StatusMaterial) = when (status) {
        StatusMaterial.ASSIGNED -> R.string.material_status_assigned
        StatusMaterial.IN_PROGRESS -> R.string.material_status_in_progress
        StatusMaterial.SUCCESS -> R.string.material_status_success
        StatusMaterial.FAILURE -> R.string.material_status_failure
        StatusMaterial.ON_CHECKING -> R.string.material_status_on_checking
        StatusMaterial.WARNING -> R.string.material_status_warning
        StatusMaterial.NEW -> R.string.material_status_new
        StatusMaterial.CHECKED -> R.string.material_status_checked
    }

    /**
     * SUCCESS and CHECKED share the done colour, IN_PROGRESS and ON_CHECKING share the in-progress
     * colour, and ASSIGNED shares the neutral colour with null.
     */
    private fun statusColor(status: StatusMaterial?) = when (status) {
        StatusMaterial.SUCCESS, StatusMaterial.CHECKED -> R.color.material_status_done
        StatusMaterial.FAILURE -> R.color.material_status_failed
        StatusMaterial.WARNING -> R.color.material_status_warning
        StatusMaterial.NEW -> R.color.material_status_new
        StatusMaterial.IN_PROGRESS, StatusMaterial.ON_CHECKING -> R.color.material_status_in_progress
        StatusMaterial.ASSIGNED, null -> R.color.material_status_neutral
    }
}
