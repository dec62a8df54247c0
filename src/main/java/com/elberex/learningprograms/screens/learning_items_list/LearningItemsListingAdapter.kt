/*
 * Shows a vertical list of categories in which each row holds its own horizontal paged list of
 * learning items. Taps travel upward: the item holder reports to the row's inner adapter, the
 * inner adapter reports to the row holder, and the row holder reports to the outer adapter, which
 * turns each tap into one Action for the single listener. Binding a row starts a coroutine in the
 * shared scope that submits the category's listing to that row's inner adapter. The job for that
 * submission is replaced on every rebind. Favorite taps flip the item's flag in place and redraw
 * its card.
 */
package com.elberex.learningprograms.screens.learning_items_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.categories.data.model.CategoryModel
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.data.api.Image
import com.elberex.commonresources.views.CounterBadge
import com.elberex.core.paging.ListingAdapter
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.AbstractMaterialComponentView
import com.elberex.core.view.MaterialComponentView
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.LearningItemModel
import com.elberex.learningprograms.screens.learning_items_list.diff.LearningItemDiffCallback
import com.elberex.learningprograms.screens.learning_items_list.diff.PagedCategoryDiffCallback
import com.elberex.learningprograms.screens.learning_items_list.model.LearningCategoryUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The scope is shared by every row holder for its submit jobs, and the listener receives each
 * Action from all rows.
 */
class LearningItemsListingAdapter(
    val timeHandler: ElberexTimeHandler,
    val scope: CoroutineScope,
    val listener: (Action) -> Unit
) : ListingAdapter<LearningCategoryUiModel, LearningItemsListingAdapter.CategoryHolder>(
    PagedCategoryDiffCallback()
) {
    init {
        setHasStableIds(true)
    }

    /**
     * Row ids come from the category id, so two rows with the same category id would share a
     * stable id.
     */
    override fun getItemId(position: Int): Long = getItem(position).category.id

    /**
     * Favorite.value carries the state the user asked for, not the state the item had when tapped.
     */
    sealed class Action {
        class Favorite(val item: LearningItemModel, val value: Boolean) : Action()
        class Click(val item: LearningItemModel) : Action()
        class More(val row: CategoryModel) : Action()
    }

    /**
     * The Favorite value is built before the inner adapter flips the flag. For example, isFavorite
     * false produces Action.Favorite(item, true), and only after that does the flag become true.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_learning_item_row,
                parent,
                false
            ),
            timeHandler,
            scope
        ) { holder, action ->
            listener(
                when (action) {
                    is CategoryHolder.RowAction.Item -> when (action.action) {
                        is ItemsAdapter.ItemAction.Click -> Action.Click(action.item)
                        is ItemsAdapter.ItemAction.Favorite -> Action.Favorite(
                            action.item,
                            !action.item.isFavorite
                        )
                    }

                    // A row being removed or updated has no position; its tap is dropped.
                    is CategoryHolder.RowAction.More -> Action.More(
                        (getItems().getOrNull(holder.bindingAdapterPosition) ?: return@CategoryHolder).category
                    )
                }
            )
        }
    }

    /**
     * Passes itself along with each RowAction so the outer adapter can look up its current
     * position when More is tapped.
     */
    class CategoryHolder(
        view: View,
        timeHandler: ElberexTimeHandler,
        private val scope: CoroutineScope,
        listener: (CategoryHolder, RowAction) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {

        sealed class RowAction {
            class Item(
                val item: LearningItemModel,
                val action: ItemsAdapter.ItemAction
            ) : RowAction()

            class More : RowAction()
        }

        private val title: TextView = view.findViewById(R.id.title)
        private val newCount: CounterBadge = view.findViewById(R.id.is_new)
        private val more: View = view.findViewById(R.id.more)
        private val moreClick: View = view.findViewById(R.id.more_click)
        private val list: RecyclerView = view.findViewById(R.id.list)
        /**
         * Holds the coroutine that is currently submitting this row's listing. It lets a rebind
         * stop the submission for the previous category.
         */
        private var job: Job? = null

        /**
         * One inner adapter is made per holder and reused across binds, so a recycled row shows a
         * new category through the same adapter.
         */
        private val adapter = ItemsAdapter(timeHandler) { item, action ->
            listener(this, RowAction.Item(item, action))
        }

        init {
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(
                itemView.context,
                RecyclerView.HORIZONTAL,
                false
            )

            // The separate hit area reports More only while the More view is visible, so a tap is
            // ignored when the list cannot scroll.
            moreClick.setOnClickListener {
                if (more.isVisible) {
                    listener(this, RowAction.More())
                }
            }

            // Показываем кнопку More, только если список можно прокрутить по горизонтали
            list.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (list.computeHorizontalScrollRange() - list
                        .computeHorizontalScrollExtent() > 0
                ) {
                    // For example, a scroll range of 1200 and an extent of 1080 leave 120 and show
                    // More. Equal values leave 0 and hide it.
                    more.visibility = View.VISIBLE
                } else {
                    more.visibility = View.GONE
                }
            }

            // На данный момент мы ничем не показываем количество новых объектов
            newCount.visibility = View.GONE

            // Makes the row's list visible each time the inner adapter reports that its pages have
            // updated.
            adapter.addOnPagesUpdatedListener { _, _ ->
                list.isVisible = true
            }
        }

        fun bind(item: LearningCategoryUiModel) {
            title.text = item.category.name
            // Cancelling before launching means at most one submission runs per holder. Without
            // it, a recycled holder could still be fed an older category's items.
            job?.cancel()
            job = scope.launch {
                item.listing?.let { adapter.submitData(it) }
            }
        }
    }

    /**
     * Adapter for one row's items. It resolves each tap to an item by position and reports it with
     * the action.
     */
    class ItemsAdapter(
        val timeHandler: ElberexTimeHandler,
        val listener: (LearningItemModel, ItemAction) -> Unit
    ) : ListingAdapter<LearningItemModel, ItemsAdapter.ItemHolder>(
        LearningItemDiffCallback()
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.material_holder_ds,
                    parent,
                    false
                ),
                timeHandler
            ) { holder, action ->
                val position = holder.bindingAdapterPosition
                // A holder that is being removed has NO_POSITION, so its tap is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    // getItem can return null here, and a tap on such an item is dropped.
                    val item = getItem(position) ?: return@ItemHolder
                    listener(item, action)
                    // The flag is flipped after the listener call so the listener sees the old
                    // state. notifyItemChanged then rebinds that card to show the new heart.
                    if (action is ItemAction.Favorite) {
                        item.isFavorite = !item.isFavorite
                        notifyItemChanged(position)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // A null item is not bound, and the base bind is skipped too.
            val item = getItem(position) ?: return
            holder.bind(item)
            super.onBindViewHolder(holder, position)
        }

        class ItemHolder(
            view: View,
            val timeHandler: ElberexTimeHandler,
            listener: (ItemHolder, ItemAction) -> Unit
        ) : RecyclerView.ViewHolder(view) {

            private val materialView: MaterialComponentView = view.findViewById(R.id.material_view)

            init {
                materialView.setOnClickListener {
                    listener(this, ItemAction.Click())
                }
                itemView.findViewById<View>(R.id.favorite_card_container).setOnClickListener {
                    listener(this, ItemAction.Favorite())
                }
                // Likes are hidden once, when the holder is created, and are never changed by
                // bind.
                materialView.showLikes(false, 0)
            }

            fun bind(item: LearningItemModel) {
                // The placeholder is set on every bind before the image, so a missing image falls
                // back to it.
                materialView.setPlaceholderWide(R.drawable.ic_stub_wide_program_component)

                if (item.image != null) {
                    materialView.setWideImage(Image(item.image.origin.url))
                } else {
                    materialView.setWideImage(null)
                }

                // The points block is hidden when points are absent or max is zero or less. For
                // value 3 and max 10, the plural form is chosen by 3 and the text is formatted
                // with 3 and 10.
                if (item.points == null || item.points.max <= 0) {
                    materialView.setInfoView(
                        View.GONE,
                        "",
                        null
                    )
                } else {
                    materialView.setInfoView(
                        View.VISIBLE,
                        itemView.context.resources.getQuantityString(
                            R.plurals.common_point_number_fraction_text,
                            item.points.value,
                            item.points.value,
                            item.points.max
                        ),
                        R.drawable.ic_rating_without_bg
                    )
                }

                if (item.review == null) {
                    materialView.setAverageMarkView(
                        View.GONE,
                        "",
                        false
                    )
                } else {
                    materialView.setAverageMarkView(
                        View.VISIBLE,
                        if (item.review.isEnough) {
                            // A rating of 4.26 is shown as "4.3". When there are too few ratings,
                            // a text is shown instead of the number.
                            String.format("%.1f", item.review.rating)
                        } else {
                            itemView.context.getString(R.string.common_review_few_ratings_text)
                        },
                        item.review.userHasFeedback
                    )
                }

                materialView.setIsFavorite(true, item.isFavorite)
                materialView.setName(item.name)

                // Progress is scaled by 100 and truncated, so 0.456 shows as 45 of 100. Zero or
                // negative progress hides the bar.
                if (item.progress.progress > 0F) {
                    materialView.setStateProgressBar(
                        View.VISIBLE,
                        (item.progress.progress * 100).toInt(),
                        100
                    )
                } else {
                    materialView.setStateProgressBar(View.GONE)
                }

                // Only the content type "trajectory" marks the card as holding multiple content.
                materialView.setMultipleContent(item.contentType == "trajectory")

                // Badges appear in the order status, deadline, required. The deadline and required
                // entries are null when not applicable and are removed by filterNotNull.
                materialView.setBadges(
                    listOf(
                        AbstractMaterialComponentView.Badge.Status(
                            when {
                                // isNew takes precedence over isChecked, and the raw status is
                                // used only when neither is set.
                                item.status.isNew -> StatusMaterial.NEW
                                item.status.isChecked -> StatusMaterial.CHECKED
                                else -> item.status.status
                            },
                            true
                        ),
                        item.deadline?.let {
                            AbstractMaterialComponentView.Badge.Deadline(
                                it.status,
                                getDeadlineDate(it.time)
                            )
                        },
                        item.isRequired.takeIf { it }
                            ?.let { AbstractMaterialComponentView.Badge.Required() }
                    ).filterNotNull()
                )
            }

            private fun getDeadlineDate(deadline: Int): String {
                // The Int deadline is widened to Long and formatted by the time handler as a day
                // and month.
                return timeHandler.getDayAndMonth(deadline.toLong())
            }

        }

        /**
         * These actions carry no item, because the adapter looks the item up by holder position
         * when it receives one.
         */
        sealed class ItemAction {
            class Favorite : ItemAction()
            class Click : ItemAction()
        }
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        // The base bind runs first, and then the row's title and listing submission are set from
        // the category at this position.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.bind(item)
    }
}
