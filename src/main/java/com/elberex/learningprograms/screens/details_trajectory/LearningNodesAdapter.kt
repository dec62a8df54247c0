/*
 * Shows the nodes of a learning trajectory in a RecyclerView, with one optional footer row at the
 * end. submitData wraps each LearningNodeModel in Item.Node, may append an Item.Info footer, and
 * hands the list to an AsyncListDiffer, whose current list backs getItem and getItemCount.
 * getItemViewType gives the expanded layout only to the row at expandedIndex, the collapsed layout
 * to other nodes and the info layout to the footer. ItemHolder fills node rows, InfoHolder only
 * forwards clicks, and both report clicks through one shared lambda that resolves the row's Item
 * and passes it to onClickListener. DashedItemDecorator draws a dashed connector behind the
 * visible rows.
 */
package com.elberex.learningprograms.screens.details_trajectory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.commonresources.views.StatusTextView
import com.elberex.core.providers.ContentIconProvider
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.setImage
import com.elberex.core.toPx
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.LearningNodeModel

class LearningNodesAdapter(
    private val iconProvider: ContentIconProvider,
    private val timeHandler: ElberexTimeHandler,
    private val onClickListener: (item: LearningNodesAdapter.Item) -> Unit,

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the one row that uses the FULL layout, or -1 for none; it only changes in the
     * submitList callback in submitData.
     */
    private var expandedIndex: Int

    init {
        // Stable ids from getItemId let RecyclerView match rows across list changes.
        setHasStableIds(true)
        expandedIndex = -1
    }

    /**
     * Node rows use the node id, the footer uses -1L, and a position outside the current list
     * gives 0L.
     */
    override fun getItemId(position: Int) =
        when (val item = getItem(position)) {
            null -> 0L
            is Item.Node -> item.node.item.id.toLong()
            is Item.Info -> -1L
        }

    sealed class Item {
        class Node(val node: LearningNodeModel) : Item()
        class Info(val type: Type) : Item() {
            enum class Type {
                Next
            }
        }
    }

    /** Draws a dashed line behind the visible items, from the first child to the last one. */
    class DashedItemDecorator(
        private val context: Context,
        private val dash: Drawable
    ) : RecyclerView.ItemDecoration() {

        /**
         * Shared scratch rect: each getItemOffsets call in getChildTopOffset overwrites it before
         * its top is read.
         */
        private val rect = Rect()

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            // Despite its name this holds the item count, so lastIndex - 1 below is the adapter
            // position of the last row.
            val lastIndex = parent.adapter?.itemCount ?: 0
            val topView = parent.getChildAt(0)
            val bottomView = parent.getChildAt(parent.childCount - 1)
            val pos = parent.getChildAdapterPosition(bottomView)

            if (pos == RecyclerView.NO_POSITION) return

            val topOffset = getChildTopOffset(parent, topView, state)
            // The line starts above the top child by the summed top offsets of all decorations, so
            // it also covers the gap over that child.
            val y1 = topView.top - topOffset
            val padding = toPx(context, 32f)
            // When the last row is on screen the line stops 32 units below that row's top;
            // otherwise it runs 32 units past the bottom child so it seems to continue off screen.
            val y2 = when {
                pos != lastIndex - 1 -> bottomView.bottom + padding
                else -> bottomView.top + padding
            }
            // The bounds form a square of side y2 - y1 centred on topView.left plus 28 units; for
            // y1 = 0 and y2 = 400 the square runs from left - 200 + 28 to left + 200 + 28.
            val x1 = topView.left - (y2 - y1) / 2 + toPx(context, 28f)
            val x2 = x1 + (y2 - y1)
            dash.setBounds(x1, y1, x2, y2)
            dash.draw(c)
        }

        /**
         * Sums the top offsets that every decoration on the RecyclerView, this one included, asks
         * for around the given child.
         */
        private fun getChildTopOffset(parent: RecyclerView, child: View, state: RecyclerView.State): Int {
            var offset = 0
            val decorationCount = parent.itemDecorationCount
            for (i in 0 until decorationCount) {
                parent.getItemDecorationAt(i).getItemOffsets(rect, child, parent, state)
                offset += rect.top
            }
            return offset
        }
    }

    /**
     * Serves both the collapsed and the expanded layout, so both must contain every view id looked
     * up below.
     */
    class ItemHolder(
        view: View,
        private val contentIconProvider: ContentIconProvider,
        private val timeHandler: ElberexTimeHandler,
        private val listener: (holder: ItemHolder) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.image)
        private val title = view.findViewById<TextView>(R.id.title)
        private val progressText = view.findViewById<TextView>(R.id.progress_text)
        private val date = view.findViewById<StatusTextView>(R.id.take_to_date)
        private val statusIndicator = view.findViewById<ImageView>(R.id.status_indicator)
        private val checked = view.findViewById<View>(R.id.checked)

        /**
         * Each view changed in the unlocked branch is reset in the locked branch, so a recycled
         * holder keeps no state from its previous row.
         */
        fun onBind(item: LearningNodeModel) {
            val data = item.item
            val context = itemView.context
            // The row number comes from the position, which is why submitData rebinds every row
            // when the order of ids changes.
            title.text = "${bindingAdapterPosition + 1}. ${data.name}"
            image.setImage(data.image, contentIconProvider.getIconWide(data.contentType))

            if (!item.isLocked) {
                // For progress 0.456 and points 3 of 10 this gives "45%, " followed by the plural
                // string picked by the max of 10; with no points it is just "45%".
                progressText.text = listOf(
                    "${(data.progress.progress * 100).toInt()}%",
                    data.points?.let {
                        quantityString(
                            context,
                            resource = R.plurals.common_d_from_d_points_text,
                            it.max,
                            it.value, it.max
                        )
                    }
                ).filterNotNull().joinToString(", ")
                progressText.isVisible = true

                // A node with no deadline hides the date view.
                data.deadline?.let {
                    date.setStatus(it.status)
                    date.text = getStatusDate(it.status, it.time)
                    date.isVisible = true
                } ?: run {
                    date.isVisible = false
                }

                when (data.status.status) {
                    StatusMaterial.IN_PROGRESS -> statusIndicator.setImageResource(R.drawable.ic_resume_not_started)
                    StatusMaterial.SUCCESS -> statusIndicator.setImageResource(R.drawable.ic_passed_correct_24dp)
                    StatusMaterial.FAILURE -> statusIndicator.setImageResource(R.drawable.ic_passed_wrong_24dp)
                    else -> statusIndicator.setImageResource(R.drawable.sh_circle_gray_outline)
                }

                if (data.status.isChecked) {
                    checked.isVisible = true
                } else {
                    checked.isVisible = false
                }

            } else {
                statusIndicator.setImageResource(R.drawable.ic_lock_in_circle)
                progressText.isVisible = false
                date.isVisible = false
                checked.isVisible = false
            }
        }

        init {
            // The holder, not a position, is passed so the adapter reads the row's position when
            // the click happens.
            itemView.setOnClickListener { listener(this) }
        }

        /**
         * The deadline is in seconds. For ASSIGNED, a deadline three days away gives relative
         * time, while one ten days away or already past gives the "until" date; statuses other
         * than the four handled give an empty string.
         */
        private fun getStatusDate(
            status: StatusMaterial,
            deadline: Int
        ): String{
            val currentTime = System.currentTimeMillis()
            val deadlineSeconds = deadline.toLong()
            val timeLeft = deadlineSeconds * 1000 - currentTime
            val result = when (status) {
                StatusMaterial.SUCCESS -> itemView.context.getString(R.string.common_passed_in_the_deadline_lowercase_text)
                StatusMaterial.FAILURE -> itemView.context.getString(R.string.common_not_passed_in_the_deadline_text)
                StatusMaterial.WARNING -> { timeHandler.getRelativeRemaningTime(deadline) }
                StatusMaterial.ASSIGNED -> {
                    // Relative time when the deadline is no more than a week away
                    when(timeLeft in 0..DateUtils.WEEK_IN_MILLIS){
                        true -> timeHandler.getRelativeRemaningTime(deadline)
                        false -> itemView.context.getString(R.string.common_until_s_text,
                            timeHandler.getDateWithoutYear(itemView.context, deadlineSeconds))
                    }
                }
                else -> { "" }
            }
            return result
        }
    }

    /**
     * Has nothing to bind; onBindViewHolder leaves it as inflated.
     */
    class InfoHolder(
        view: View,
        private val listener: (holder: InfoHolder) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener { listener(this) }
        }
    }

    /**
     * Read only in submitData, so showNextFooter and clearFooter take effect on the next submitted
     * list.
     */
    private var showNextFooter = false
    /**
     * getOrNull turns NO_POSITION (-1) into null, so a click on a row being removed is dropped.
     */
    private val listener: (RecyclerView.ViewHolder) -> Unit = { holder ->
        getItem(holder.bindingAdapterPosition)?.let(onClickListener)
    }

    /**
     * The differ computes changes off the main thread and sends the resulting notify calls to this
     * adapter.
     */
    private val itemsAsyncDiffer = AsyncListDiffer(this, LearningNodeDiffCallback())

    /**
     * Any position outside the current list also maps to INFO.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is Item.Node -> if (expandedIndex == position) FULL else COLLAPSED
            is Item.Info, null -> INFO
        }

    override fun getItemCount(): Int = itemsAsyncDiffer.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            COLLAPSED -> ItemHolder(
                inflater.inflate(R.layout.item_learning_node_collapsed, parent, false),
                iconProvider,
                timeHandler,
                listener
            )
            FULL -> ItemHolder(
                inflater.inflate(R.layout.item_learning_node_expanded, parent, false),
                iconProvider,
                timeHandler,
                listener
            )
            INFO -> InfoHolder(
                inflater.inflate(R.layout.item_learning_node_next, parent, false),
                listener
            )
            else -> throw IllegalStateException()
        }
    }

    /**
     * Only node rows are bound; a position that no longer holds a node returns without changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemHolder -> {
                when (val item = getItem(position)) {
                    is Item.Node -> holder.onBind(item.node)
                    else -> return
                }
            }
        }
    }

    fun getItem(position: Int) =
        itemsAsyncDiffer.currentList.getOrNull(position)

    fun submitData(items: List<LearningNodeModel>) {
        // Only the first node that isExpanded accepts gets the full layout, and -1 means every row
        // is collapsed. This index is set when the new list reaches the adapter after the async
        // diff.
        val expanded = items.indexOfFirst { isExpanded(it) }
        val data = items.mapTo(mutableListOf<Item>(), Item::Node)
        // The footer is added only after at least one node, so an empty list stays empty.
        if (items.isNotEmpty()) {
            if (showNextFooter) data.add(Item.Info(Item.Info.Type.Next))
        }
        // Ids are captured before submitting so the callback can compare the old order with the
        // new one.
        val previous = itemsAsyncDiffer.currentList.filterIsInstance<Item.Node>().map { it.node.item.id }
        itemsAsyncDiffer.submitList(data) {
            expandedIndex = expanded
            // The diff rebinds only rows whose content changed: when rows move, and so change their
            // numbers, every row is bound again.
            if (previous != items.map { it.item.id }) notifyItemRangeChanged(0, itemCount)
        }
    }

    fun showNextFooter() {
        showNextFooter = true
    }

    fun clearFooter() {
        showNextFooter = false
    }

    /**
     * Listeners run each time the differ commits a new current list.
     */
    fun addOnPagesUpdatedListener(listener: AsyncListDiffer.ListListener<Item>) {
        itemsAsyncDiffer.addListListener(listener)
    }

    fun removeOnPageUpdatedListener(listener: AsyncListDiffer.ListListener<Item>) {
        itemsAsyncDiffer.removeListListener(listener)
    }

    class LearningNodeDiffCallback : DiffUtil.ItemCallback<Item>() {

        /**
         * Node rows match by id and the footer matches by type, so an edited node is treated as
         * the same row.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return when (newItem) {
                is Item.Info -> oldItem is Item.Info && newItem.type == oldItem.type
                is Item.Node -> oldItem is Item.Node && oldItem.node.item.id == newItem.node.item.id
            }
        }

        /**
         * Nodes are compared with ==, so the equals of LearningNodeModel decides whether a row is
         * rebound.
         */
        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return when (newItem) {
                is Item.Info -> oldItem is Item.Info && oldItem.type == newItem.type
                is Item.Node -> oldItem is Item.Node && newItem.node == oldItem.node
            }
        }

    }

    // An unlocked node that still has to be taken is shown expanded
    private fun isExpanded(node: LearningNodeModel): Boolean {
        // ASSIGNED, IN_PROGRESS and ON_CHECKING count as still to be taken; locked nodes never do.
        return !node.isLocked && (
                node.item.status.status == StatusMaterial.ASSIGNED ||
                        node.item.status.status == StatusMaterial.IN_PROGRESS ||
                        node.item.status.status == StatusMaterial.ON_CHECKING
                )
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val COLLAPSED = 0
        const val FULL = 1
        const val INFO = 2
    }
}
