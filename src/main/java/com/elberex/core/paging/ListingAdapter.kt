/*
 * Base RecyclerView adapter that shows a Listing. submitData keeps the listing's load receiver and
 * pushes each emitted page's total list into an AsyncListDiffer, whose diffs become item
 * notifications. Binding the first or last row asks for the previous or next page, so scrolling
 * drives paging. refresh and invalidate do nothing before submitData has run.
 */
package com.elberex.core.paging

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

abstract class ListingAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    callback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    private var loader: Listing.LoadReceiver? = null

    internal val asyncListDiffer: AsyncListDiffer<T> = AsyncListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(position, count, payload)
        }
    }, AsyncDifferConfig.Builder(callback).build())

    override fun getItemCount(): Int {
        return asyncListDiffer.currentList.size
    }

    /**
     * Subclasses overriding this must call super to keep paging. With a one-item list, position 0
     * matches first, so only Prev is requested.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        when (position) {
            0 -> loader?.load(Listing.Load.Prev)
            itemCount - 1 -> loader?.load(Listing.Load.Next)
        }
    }

    protected fun getItem(position: Int): T {
        return asyncListDiffer.currentList[position]
    }

    protected fun getItems(): List<T> {
        return asyncListDiffer.currentList
    }

    open suspend fun submitData(listing: Listing<T>) {
        loader = listing.requestPage
        // collect suspends until the flow ends, tying up the calling coroutine. toList copies
        // total so the differ gets its own list.
        listing.pageFlow.collect { flow ->
            asyncListDiffer.submitList(flow.total.toList())
        }
    }

    open fun refresh() {
        loader?.load(Listing.Load.Refresh)
    }

    open fun invalidate() {
        loader?.load(Listing.Load.Invalidate)
    }

    fun addOnPagesUpdatedListener(listener: AsyncListDiffer.ListListener<T>) {
        asyncListDiffer.addListListener(listener)
    }

    fun removeOnPageUpdatedListener(listener: AsyncListDiffer.ListListener<T>) {
        asyncListDiffer.removeListListener(listener)
    }

}
