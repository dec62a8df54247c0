/*
 * Shows a vertical list of category rows, each holding its own horizontal list of learning items,
 * and turns taps inside them into a single Action stream. Both levels diff their lists through
 * AsyncListDiffer, so contents change only through submitData and are read back from the differ's
 * current list. An item tap goes from ItemHolder to ItemsAdapter, which resolves the model, then
 * to CategoryHolder, which wraps it as a RowAction, and finally to the outer adapter, which maps
 * it to an Action for the caller. All rows share one scroll listener and one coroutine scope, and
 * resetScroll sends a payload to every row so each one jumps back to its first item.
 */
package com.elberex.learningprograms.screens.learning_items_list

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.AsyncListDiffer.ListListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView
import com.elberex.categories.data.model.CategoryModel
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.AbstractMaterialComponentView.Badge
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.core.view.MaterialComponentView
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.screens.learning_items_list.diff.LearningItemDiffCallback
import com.elberex.learningprograms.screens.learning_items_list.diff.PagedCategoryDiffCallback
import com.elberex.learningprograms.screens.learning_items_list.model.LearningCategoryUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// One week in milliseconds
private const val WEEK = 604800000L

/**
 * Outer adapter with one holder per category row; listener receives every user action from both
 * list levels.
 */
class LearningItemsListAdapter(
    private val timeHandler: ElberexTimeHandler,
    private val horizontalScrollListener: HorizontalScrollListener,
    private val scope: CoroutineScope,
    private val listener: (Action) -> Unit
) : RecyclerView.Adapter<LearningItemsListAdapter.CategoryHolder>() {

    /**
     * Actions reported to the screen. Favorite.value is the state the user is asking for, not the
     * state before the tap.
     */
    sealed class Action {
        class Click(val item: LearningItemModel) : Action()
        class More(val row: CategoryModel) : Action()
        class Favorite(val item: LearningItemModel, val value: Boolean) : Action()
    }

    /**
     * Partial-update payloads; ResetScroll makes a bound row scroll its inner list without
     * rebinding its data.
     */
    sealed class Payload {
        class ResetScroll : Payload()
    }

    init {
        // Stable ids come from category.id in getItemId, so each category in a submitted list
        // needs a distinct id.
        setHasStableIds(true)
    }

    /**
     * Diffs run off the main thread; currentList, and so items and getItemCount, change only when
     * a result is committed.
     */
    private val asyncDiffer = AsyncListDiffer(this, PagedCategoryDiffCallback())
    val items: List<LearningCategoryUiModel>
        get() {
            return asyncDiffer.currentList
        }

    override fun getItemId(position: Int): Long {
        return getItem(position).category.id
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryHolder {
        return CategoryHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_learning_item_row, parent, false),
            timeHandler,
            horizontalScrollListener,
            scope,
        ) { holder, action ->
            listener(when (action) {
                is CategoryHolder.RowAction.More -> {
                    // A row being removed or updated has no position; its tap is dropped.
                    val item = items.getOrNull(holder.bindingAdapterPosition) ?: return@CategoryHolder
                    // More carries the category of the row whose "more" control was tapped, looked
                    // up by its current adapter position.
                    Action.More(item.category)
                }
                is CategoryHolder.RowAction.Item -> {
                    // The item was resolved by ItemsAdapter before it toggles isFavorite, so
                    // negating it yields the requested value: a non-favorite item gives
                    // Favorite(item, true).
                    when (action.action) {
                        is ItemsAdapter.ItemAction.Click -> Action.Click(action.item)
                        is ItemsAdapter.ItemAction.Favorite -> Action.Favorite(action.item, !action.item.isFavorite)
                    }
                }
            })
        }
    }

    fun getItem(position: Int): LearningCategoryUiModel {
        return items[position]
    }

    override fun onBindViewHolder(
        holder: CategoryHolder,
        position: Int,
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: CategoryHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, super falls through to the two-argument onBindViewHolder and the row is
        // fully rebound.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only ResetScroll is handled; any other payload objects are ignored and the row keeps
            // its old content.
            for (payload in payloads) {
                when (payload) {
                    is Payload.ResetScroll -> {
                        holder.resetScroll()
                    }
                }
            }
        }
    }

    /**
     * runnable runs once the diff for this list has been applied, after the rows are updated.
     */
    fun submitData(list: List<LearningCategoryUiModel>, runnable: Runnable) {
        asyncDiffer.submitList(list, runnable)
    }

    fun resetScroll() {
        // Marks every row changed with the ResetScroll payload, so rows take the partial path in
        // onBindViewHolder and only scroll to the start.
        notifyItemRangeChanged(0, itemCount, Payload.ResetScroll())
    }

    /**
     * Listeners fire whenever the differ commits a new current list.
     */
    fun addOnPagesUpdatedListener(listener: ListListener<LearningCategoryUiModel>) {
        asyncDiffer.addListListener(listener)
    }

    fun removeOnPageUpdatedListener(listener: ListListener<LearningCategoryUiModel>) {
        asyncDiffer.removeListListener(listener)
    }

    /**
     * Row holder: sets the title, owns a horizontal ItemsAdapter, and reports "more" taps and item
     * taps together with itself so the outer adapter can find its position.
     */
    class CategoryHolder(
        view: View,
        timeHandler: ElberexTimeHandler,
        private val horizontalScrollListener: HorizontalScrollListener,
        private val scope: CoroutineScope,
        listener: (CategoryHolder, RowAction) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.title)
        private val moreClick = view.findViewById<View>(R.id.more_click)
        private val list = view.findViewById<RecyclerView>(R.id.list)

        /**
         * Each row holder has its own inner adapter and layout manager, and they are reused when
         * the holder is rebound to another category.
         */
        private val adapter = ItemsAdapter(timeHandler) { item, action ->
            listener(this, RowAction.Item(item, action))
        }
        private val layoutManager = LinearLayoutManager(itemView.context, HORIZONTAL, false)
        /**
         * Handle to the last submit launched by bind, kept so a rebind can cancel it.
         */
        private var job: Job? = null

        init {
            list.adapter = adapter
            list.layoutManager = layoutManager

            moreClick.setOnClickListener {
                listener(this, RowAction.More())
            }
            // The same listener instance is attached to every row's inner list, so it receives
            // horizontal scrolls from all rows.
            list.addOnScrollListener(horizontalScrollListener)
        }

        fun bind(item: LearningCategoryUiModel) {
            title.text = item.category.name
            // Cancelling first stops an earlier bind's submit that has not yet run from loading
            // another category's items into a recycled row.
            job?.cancel()
            job = scope.launch {
                // No completion work is needed, so the callback is empty.
                adapter.submitData(item.items) {}
            }
        }

        fun resetScroll() {
            list.scrollToPosition(0)
        }

        sealed class RowAction {
            class More : RowAction()
            class Item(val item: LearningItemModel, val action: ItemsAdapter.ItemAction) : RowAction()
        }
    }


    /**
     * Inner adapter for one row's items. It resolves positions to models before calling listener
     * and flips isFavorite locally after a favorite tap.
     */
    class ItemsAdapter(val timeHandler: ElberexTimeHandler, val listener: (LearningItemModel, ItemAction) -> Unit) : RecyclerView.Adapter<ItemsAdapter.ItemHolder>() {
        val asyncDiffer = AsyncListDiffer(this, LearningItemDiffCallback())
        val items: List<LearningItemModel>
            get() {
                return asyncDiffer.currentList
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemHolder {
            return ItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.material_holder_ds, parent, false),
                timeHandler,
            ) { holder, action ->
                val bindingAdapterPosition = holder.bindingAdapterPosition
                // Taps on a holder that is being removed or has not been laid out yet have no
                // position and are dropped.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    getItem(bindingAdapterPosition).also {
                        listener(it, action)
                        // The listener runs before the flip, so it sees the old isFavorite. The
                        // model is then changed in place and only that card is rebound.
                        if (action is ItemAction.Favorite) {
                            it.isFavorite = !it.isFavorite
                            notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun getItem(position: Int): LearningItemModel {
            return items[position]
        }

        class ItemHolder(
            view: View,
            val timeHandler: ElberexTimeHandler,
            listener: (ItemHolder, ItemAction) -> Unit,
        ) : RecyclerView.ViewHolder(view) {
            private val materialView = view.findViewById<MaterialComponentView>(R.id.material_view)

            init {
                materialView.setOnClickListener {
                    listener(this, ItemAction.Click())
                }
                itemView.findViewById<View>(R.id.favorite_card_container).setOnClickListener {
                    listener(this, ItemAction.Favorite())
                }
                // Likes are hidden once when the holder is created; bind never changes them.
                materialView.showLikes(false, 0)
            }

            fun bind(item: LearningItemModel) {
                with(materialView) {
                    setPlaceholderWide(R.drawable.ic_stub_wide_program_component)
                    // Setting null when there is no image clears a picture left behind by a
                    // recycled card.
                    item.image?.run { setWideImage(Image(origin.url)) } ?: setWideImage(null)
                    item.points?.run {
                        // Points show only when max is positive; value picks the plural form and
                        // fills the fraction, as in value 3 with max 10.
                        if (max > 0) {
                            val text = itemView.context.resources.getQuantityString(
                                R.plurals.common_point_number_fraction_text,
                                value,
                                value,
                                max
                            )
                            setInfoView(VISIBLE, text, R.drawable.ic_rating_without_bg)

                            // Returns from run so that the GONE call below runs only when max is
                            // zero or less; null points are handled by the elvis.
                            return@run
                        }
                        setInfoView(GONE, "", null)
                    } ?: setInfoView(GONE, "", null)
                    item.review?.run {
                        // Rating is formatted to one decimal using the default locale, so 4.5 may
                        // appear as "4.5" or "4,5".
                        val text = if (isEnough)
                            String.format("%.1f", rating)
                        else
                            itemView.context.getString(R.string.common_review_few_ratings_text)

                        setAverageMarkView(VISIBLE, text, userHasFeedback)
                    } ?: setAverageMarkView(GONE, "", false)

                    setIsFavorite(true, item.isFavorite)
                    setName(item.name)
                    // Progress is a fraction: 0.456 gives 45 percent, and zero or less hides the
                    // bar.
                    item.progress.progress
                        .takeIf { it > 0 }
                        ?.let {
                            val percent = (it * 100).toInt()
                            setStateProgressBar(VISIBLE, percent, 100)
                        } ?: setStateProgressBar(GONE)
                    setMultipleContent(item.contentType == "trajectory")

                    val status = item.status
                    // New takes priority over checked; otherwise the model's own status is shown.
                    val statusMaterial = when {
                        status.isNew -> StatusMaterial.NEW
                        status.isChecked -> StatusMaterial.CHECKED
                        else -> status.status
                    }

                    // Badges appear in a fixed order, status then deadline then required, and
                    // missing ones are dropped by filterNotNull.
                    val badges = listOf(
                        Badge.Status(statusMaterial, false),
                        item.deadline?.run { Badge.Deadline(this.status, getStatusDate(this.status, time)) },
                        if (item.isRequired == true) Badge.Required() else null,
                    ).filterNotNull()

                    setBadges(badges)
                }
            }

            // Relative remaining time for warnings or deadlines within a week, otherwise the date
            private fun getStatusDate(status: StatusMaterial, endDate: Int): String {
                val now = System.currentTimeMillis()
                // endDate is in seconds and now in milliseconds. A deadline three days away leaves
                // 259200000 ms, which is within WEEK, so relative text is shown.
                val remainingTime = (endDate * 1000L) - now
                return when {
                    // WARNING always gets relative text. A deadline already past gives a negative
                    // value and falls to the date format.
                    status == StatusMaterial.WARNING || remainingTime in (0L..WEEK) -> {
                        timeHandler.getRelativeRemaningTime(endDate)
                    }
                    else -> {
                        timeHandler.getDayAndMonth(endDate.toLong())
                    }
                }
            }
        }

        /**
         * Kinds of tap on an item card: the card itself or its favorite container.
         */
        sealed class ItemAction {
            class Click : ItemAction()
            class Favorite : ItemAction()
        }


        /**
         * Replaces this row's items through the differ; runnable runs after the diff is applied.
         */
        fun submitData(items: List<LearningItemModel>, runnable: Runnable) {
            asyncDiffer.submitList(items, runnable)
        }

        fun addOnPagesUpdatedListener(listener: ListListener<LearningItemModel>) {
            asyncDiffer.addListListener(listener)
        }

        fun removeOnPageUpdatedListener(listener: ListListener<LearningItemModel>) {
            asyncDiffer.removeListListener(listener)
        }
    }
}
