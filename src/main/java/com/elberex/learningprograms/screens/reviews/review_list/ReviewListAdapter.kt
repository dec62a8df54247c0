/*
 * Binds reviews to rows with a name, stars, a comment that shows only when not empty, an edit
 * button for editable reviews and an actions button for other users' reviews. Clicks go to the
 * ClickListener. setItems replaces the list and redraws every row, which also rebinds the last
 * row.
 */
package com.elberex.learningprograms.screens.reviews.review_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.services.ScrollDownPagination
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.models.ReviewModel

/** One row per review; binding the last row asks [paging] for the next page. */
class ReviewListAdapter(
    private val paging: ScrollDownPagination,
    private val listener: ClickListener,
) : RecyclerView.Adapter<ReviewListAdapter.Holder>() {

    /**
     * Edit passes no arguments; the actions button passes the review's entity id and its author's
     * user id.
     */
    interface ClickListener {
        fun onEditCLick()
        fun onReviewActionsClick(entityId: Int, userId: Int)
        fun onClick(rating: Float)
    }

    /**
     * Each view is looked up once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val rating: RatingBar = view.findViewById(R.id.rating_bar)
        val comment: TextView = view.findViewById(R.id.comment)
        val edit: View = view.findViewById(R.id.edit)
        val actions: View = view.findViewById(R.id.actions)
    }

    private var items: List<ReviewModel> = emptyList()

    fun setItems(items: List<ReviewModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.userName
        holder.rating.rating = item.mark
        holder.comment.text = item.comment
        holder.comment.isVisible = item.comment.isNotEmpty()
        holder.edit.isVisible = item.isEditable
        // Listeners are set again on every bind, so a recycled row reports the review it now
        // shows.
        holder.edit.setOnClickListener { listener.onEditCLick() }
        holder.actions.isVisible = !item.isOwn
        holder.actions.setOnClickListener { listener.onReviewActionsClick(item.entityId, item.userId) }
        // This fires whenever the last position is bound, including rebinds after setItems. For
        // example, with 20 items, binding position 19 calls onScrollIsDown.
        if (position == items.size - 1) paging.onScrollIsDown()
    }
}
