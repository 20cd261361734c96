/*
 * Shows app search results in a RecyclerView and colours each occurrence of the current search key
 * in every name and description. The caller sets the key with updateSearchKey and the results with
 * submitList. Only submitList triggers a redraw, so a new key shows on rows bound after it is set.
 * A row click first reports its LabInfoBean to the listener set through setOnClickAppListener. If
 * the item has a link, the click then opens it either with an ACTION_VIEW intent or through
 * DeepLinkRouter, as Logger2.shouldOpenInBrowser decides.
 */
package com.bytedance.topgo.activity.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.topgo.bean.LabInfoBean
import com.byteplus.sealsuite.R

import unnamed.DeepLinkRouter
import unnamed.HighlightSpanBuilder
import unnamed.ItemAppSearchResultBinding
import unnamed.ResultCallback
import unnamed.Logger2

class HomeAppSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mList = mutableListOf<LabInfoBean>()

    /**
     * Starts empty and is replaced by updateSearchKey; bind passes it to addColorSpan for both the
     * name and the description.
     */
    private var mSearchKey: String = ""

    private var mListener: ResultCallback? = null

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAppSearchResultBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        return HomeAppSearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        (holder as HomeAppSearchViewHolder).bind(item, position)
    }

    inner class HomeAppSearchViewHolder(private val binding: ItemAppSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned in bind before the row can be clicked, since the click listener reads it.
         */
        private lateinit var mItem: LabInfoBean

        init {
            // Registered once per holder; it reads mItem at click time, so it always acts on the
            // item bound last.
            binding.root.setOnClickListener {
                mListener?.onResult(mItem)
                mItem.link?.let {
                    // The title stands in as the display name when name is null.
                    navigate(it, mItem.name ?: mItem.title)
                }
            }
        }

        fun bind(item: LabInfoBean, position: Int) {
            // Only the last row hides its divider, e.g. position 4 of 5 results; submitList
            // redraws every row, so the divider follows changes in the count.
            binding.vLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

            mItem = item
            // Uses the same name-or-title fallback as the click handler passes to the router.
            val name = item.name ?: item.title
            val nameSpan = HighlightSpanBuilder.create(name)
            nameSpan.addColorSpan(itemView.resources.getColor(R.color.blue_base), mSearchKey)
            nameSpan.applyTo(binding.tvName)

            val descSpan = HighlightSpanBuilder.create(item.description)
            descSpan.addColorSpan(itemView.resources.getColor(R.color.blue_base), mSearchKey)
            descSpan.applyTo(binding.tvDesc)
        }

        private fun navigate(url: String, name: String?) {
            val isWebOpenByBrowser = Logger2.shouldOpenInBrowser(url)
            Logger2.logInfo("HomeAppSearchAdapter", "navigate isWebOpenByBrowser: $isWebOpenByBrowser")
            // On the browser path the intent is started only when some activity resolves it, and
            // any exception from resolving or starting is logged and not rethrown.
            if (isWebOpenByBrowser) {
                val activity = binding.root.context as Activity
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    val res = intent.resolveActivity(activity.packageManager)
                    if (res != null) {
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    Logger2.logError("RouterManager", "openByActionView failed to start any Activity", e)
                }

            } else {
                // The row's context is cast to Activity, so the list must be hosted in a view
                // whose context is an Activity.
                val activity = binding.root.context as Activity
                DeepLinkRouter.handleLink(activity, url, name)
            }
        }
    }

    fun setOnClickAppListener(listener: ResultCallback) {
        mListener = listener
    }

    /**
     * Replaces all results and redraws every row, which also applies any key set earlier through
     * updateSearchKey.
     */
    fun submitList(list: List<LabInfoBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun updateSearchKey(key: String) {
        mSearchKey = key
    }

}
