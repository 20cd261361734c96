/*
 * Lists app groups in a RecyclerView, where items flagged isHeader become a clickable search bar
 * and all others become a titled grid of apps. submitList replaces the whole list and redraws it.
 * getItemViewType maps isHeader to a view type, and onCreateViewHolder picks the binding by that
 * type. Each group binds its apps into a new HomeFeatAdapter laid out by a four-column
 * NoScrollGirdLayoutManger. A show-all toggle flips the group's showAll flag and passes it to that
 * inner adapter. Header rows bind no data; a click on one only reports 1 to the listener set
 * through setOnSearchClickListener.
 */
package com.bytedance.topgo.activity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.AppGroupBean
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import com.byteplus.sealsuite.R

import unnamed.DeepLinkRouter
import unnamed.ItemAppGroupBinding
import unnamed.ItemSearchTitleBinding
import unnamed.ResultCallback

class HomeAppGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by setOnSearchClickListener; header clicks have no effect while it is null.
     */
    private var mSearchClickListener: ResultCallback? = null

    fun setOnSearchClickListener(listener: ResultCallback) {
        mSearchClickListener = listener
    }


    class HomeAppGroupViewHolder(private val binding: ItemAppGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        private var mItem: AppGroupBean? = null

        /**
         * When items is null only the title is set, and the toggle, grid and inner adapter are
         * left as the holder last had them.
         */
        fun bind(item: AppGroupBean) {
            binding.tvGroupTitle.text = item.name
            item.items?.let {
                // The toggle appears only for more than 8 apps, e.g. 9 apps show it and 8 do not;
                // how many apps each state shows is left to HomeFeatAdapter through updateShowAll.
                binding.tvShowAllApps.visibility = if (it.size > 8) View.VISIBLE else View.GONE
                // Each bind builds a new inner adapter and layout manager, so no grid state is
                // carried over from a previous bind, while showAll lives on the bean and survives
                // rebinding.
                val mAdapter = HomeFeatAdapter()
                mAdapter.updateShowAll(item.showAll)
                mAdapter.submitList(it)
                updateShowallBtn(item.showAll, it.size)

                binding.tvShowAllApps.setOnClickListener {
                    // The flag is written to the bean itself, so a group keeps its expanded state
                    // when its row scrolls away and is bound again.
                    item.showAll = !item.showAll
                    updateShowallBtn(item.showAll, item.items!!.size)
                    mAdapter.updateShowAll(item.showAll)
                    mAdapter.notifyDataSetChanged()
                }
                binding.rvList.layoutManager = NoScrollGirdLayoutManger(binding.root.context,4)
                binding.rvList.adapter = mAdapter
            }
        }

        private fun updateShowallBtn(showAll: Boolean, size: Int) {
            binding.tvShowAllApps.text = if (!showAll) {
                // While collapsed, the label gets the total app count as its format argument, e.g.
                // 12 for a group of 12 apps.
                TopGoApplication.instance.getString(R.string.apps_showall, size)
            } else {
                TopGoApplication.instance.getString(R.string.apps_hide)
            }

            binding.tvShowAllApps.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (showAll) R.drawable.ic_arr_top_blue else R.drawable.ic_arr_down_blue,
                    0
            )
        }

        private fun navigate(url: String, name: String?) {
            val activity = binding.root.context as Activity
            DeepLinkRouter.handleLink(activity, url, name)
        }
    }

    inner class HomeAppGroupSearchViewHolder(private val binding: ItemSearchTitleBinding): RecyclerView.ViewHolder(binding.root){

        init {
            binding.root.setOnClickListener {
                // 1 is the only value passed; it carries no position or item.
                mSearchClickListener?.onResult(1)
            }
        }
    }

    /**
     * These values must agree with getItemViewType and onCreateViewHolder: TYPE_HEADER selects the
     * search bar, and any other value selects the group layout.
     */
    private val TYPE_HEADER = 1
    private val TYPE_CONTENT = 2

    private val mList = mutableListOf<AppGroupBean>()

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = mList[position]
        return if (item.isHeader) TYPE_HEADER else TYPE_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        // Header holders have nothing to bind, because their click listener is attached once in
        // init.
        when (holder) {
            is HomeAppGroupViewHolder -> holder.bind(item)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ItemSearchTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeAppGroupSearchViewHolder(binding)
            }
            else -> {
                val binding = ItemAppGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeAppGroupViewHolder(binding)
            }
        }
    }


    /**
     * Copies the given list, so later changes to the caller's list reach the adapter only through
     * another submitList call.
     */
    fun submitList(list: List<AppGroupBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
