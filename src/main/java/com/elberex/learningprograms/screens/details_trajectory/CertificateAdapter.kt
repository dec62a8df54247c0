/*
 * Lists certificate counts as rows, each with a pluralised count label. Every row runs the same
 * click callback. setItems replaces the whole list and redraws every row. certificateSpaceFilter
 * lets a spacing decoration recognise this adapter's rows by adapter identity, even inside a
 * merged adapter.
 */
package com.elberex.learningprograms.screens.details_trajectory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.quantityString
import com.elberex.learning_programs.R

/** One row per certificate count of the track; a tap opens the certificates. */
class CertificateAdapter(private val onClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Int> = emptyList()

    init {
        // Stable ids here are just positions (see getItemId), so an id belongs to a slot, not to
        // the count shown in it.
        setHasStableIds(true)
    }

    fun setItems(items: List<Int>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * With a list of [2, 5], the ids are 0 and 1, whatever the counts are.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = items.size

    /**
     * The listener is attached once, when the holder is created, and ignores the position, so
     * every row runs the same onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_trajectory_certificate, parent, false)
        ) {}.also { holder -> holder.itemView.setOnClickListener { onClick() } }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val count = items[position]
        // The count both selects the plural form and fills the format. For example, 3 selects the
        // form for 3 and prints 3.
        holder.itemView.findViewById<TextView>(R.id.title).text =
            quantityString(holder.itemView.context, R.plurals.common_certificates_count_text, count, count)
    }
}

/** Rows of the certificate adapter get no gap; the other rows do. */
internal fun certificateSpaceFilter(adapter: CertificateAdapter): (RecyclerView, View) -> Boolean = { parent, view ->
    parent.getChildViewHolder(view).bindingAdapter !== adapter
}
