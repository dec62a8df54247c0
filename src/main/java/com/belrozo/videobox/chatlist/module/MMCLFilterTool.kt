/*
 * Filter bar module for the chat list that inflates two copies of one bar: the inline copy is
 * returned from getView, and a sticky copy is added to the container. Both copies always show the
 * same filter state. The menu dialog's selection is observed for the host fragment's view
 * lifecycle and turned into filterLiveData, which other code reads through getFilterLiveData. A
 * scroll listener on the recycler view shows the sticky copy once the list reaches or passes the
 * inline bar. getView throws unless a host fragment is already bound.
 */
package com.belrozo.videobox.chatlist.module

import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ChatListFilter
import us.zoom.proguard.ChatListFilterBarBinding
import us.zoom.proguard.ChatListHostFragment
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ChatListModule
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chatlist.MMChatListRecyclerView
import us.zoom.zimmsg.chatlist.filter.MMCLFilterMenuDialog
import us.zoom.zmsg.dataflow.filter.DataFilter

/**
 * 会话列表中的筛选功能模块，用于选择筛选会话
 */
class MMCLFilterTool(
    private val container: ViewGroup,
    private val recyclerView: MMChatListRecyclerView
) : ChatListModule() {

    /**
     * Null means no filter, and a non-null value is a FilterHolder wrapping the selected
     * ChatListFilter.
     */
    private val filterLiveData = MutableLiveData<DataFilter<ChatListItem>?>()

    /**
     * Inflated on first access with no parent, so the caller of getView decides where the root is
     * attached.
     */
    private val bindingLazy = lazy {
        ChatListFilterBarBinding.inflate(LayoutInflater.from(context), null, false)
    }
    private val binding by bindingLazy

    /**
     * A separate inflation of the same layout for the sticky bar, so every visual change must be
     * applied to both bindings.
     */
    private val stickyBindingLazy = lazy { ChatListFilterBarBinding.inflate(LayoutInflater.from(context), null, false) }
    private val stickyBinding by stickyBindingLazy

    private val filterMenuDialog = MMCLFilterMenuDialog()

    /**
     * Reads resources from the inline bar's root, so the first use here inflates that binding.
     */
    private val rootResources: Resources
        get() {
            return binding.root.resources
        }

    override fun getOrder(): Int {
        return 3
    }

    fun getFilterLiveData(): LiveData<DataFilter<ChatListItem>?> {
        return filterLiveData
    }

    /**
     * Publishes null, then restores the unselected icon and hides the name area on both bars.
     */
    private fun clearFilter() {
        filterLiveData.value = null

        for (b in listOf(binding, stickyBinding)) with(b) {
            layoutFilterName.visibility = View.GONE
            ivFilterIcon.setImageDrawable(
                rootResources.getDrawable(
                    R.drawable.ic_im_chatlist_filter,
                    null
                )
            )
        }
    }

    private fun applyFilter(filter: ChatListFilter) {
        // Wraps the filter so observers see it as a DataFilter over ChatListItem.
        filterLiveData.value = FilterHolder(filter)

        val filterName = rootResources.getString(filter.nameRes)
        for (b in listOf(binding, stickyBinding)) with(b) {
            tvFilterName.text = filterName
            layoutFilterName.visibility = View.VISIBLE
            ivFilterIcon.setImageDrawable(
                rootResources.getDrawable(
                    R.drawable.ic_im_chatlist_filter_selected,
                    null
                )
            )
            // The clear button's accessibility text is the format string filled with the filter's
            // display name.
            ibClearFilter.contentDescription = rootResources.getString(
                R.string.zm_im_chatlist_filter_clear_description_516881,
                filterName
            )
        }
    }

    override fun getView(): View {
        val fragment = hostFragment ?: throw IllegalStateException("Module is not binded to a fragment")

        // The observer is tied to the fragment's view lifecycle, so it stops receiving updates
        // when that view is destroyed.
        filterMenuDialog
            .getSelectedFilter()
            .observe(fragment.viewLifecycleOwner) {
                ZMLog.d(TAG, "onFilterUpdate: $it")
                if (it == null) {
                    clearFilter()
                } else {
                    applyFilter(it)
                }
            }

        // The inline bar gets its listeners here, and bindFragment prepares the sticky copy and
        // adds it to the container.
        attachFragment(fragment)
        bindFragment(fragment)
        return binding.root
    }

    private fun attachFragment(fragment: Fragment) {
        bindClickListeners(binding, fragment)
    }

    private fun bindClickListeners(binding: ChatListFilterBarBinding, fragment: Fragment) {
        with(binding) {
            // The menu opens only when the host is a ChatListHostFragment; for any other fragment
            // the click does nothing.
            ivFilterIcon.setOnClickListener {
                if (fragment is ChatListHostFragment) {
                    filterMenuDialog.show(fragment)
                }
            }
            // Delegates clearing to the dialog; this listener does not touch filterLiveData or the
            // bars directly.
            ibClearFilter.setOnClickListener {
                filterMenuDialog.clearFilter()
            }
        }
    }

    private fun bindFragment(fragment: Fragment) {
        // Handle sticky
        bindClickListeners(stickyBinding, fragment)
        // Full width at the top of the container, with a white background so list rows do not show
        // through.
        with(stickyBinding.root) {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP
            }
            // INVISIBLE keeps the bar's space reserved in the container until the scroll listener
            // reveals it.
            visibility = View.INVISIBLE
            setBackgroundColor(context.getColor(R.color.zm_white))
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Layout managers that are not linear are ignored, which leaves the sticky bar's
                // visibility unchanged.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // The position is looked up only when the inline bar is laid out as a list child;
                // otherwise -1 makes the check below true for any first position, including -1.
                val filterBarPosition = if (binding.root.layoutParams is RecyclerView.LayoutParams) {
                    layoutManager.getPosition(binding.root)
                } else -1
                // For example, with the inline bar at position 2, a first visible item of 1 hides
                // the sticky copy and a first visible item of 2 shows it.
                stickyBinding.root.visibility = if (firstVisibleItem >= filterBarPosition) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        })
        container.addView(stickyBinding.root)
    }

    /**
     * Forwards both accept and getFilterType to the wrapped filter.
     */
    private class FilterHolder(var filter: ChatListFilter) : DataFilter<ChatListItem> {

        override fun accept(item: ChatListItem): Boolean {
            return filter.accept(item)
        }

        override fun getFilterType(): Int {
            return filter.getFilterType()
        }
    }

    companion object {
        private const val TAG = "MMCLFilterTool"
    }
}
