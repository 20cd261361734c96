/*
 * Shows a list of VpnLocationBean rows, diffed by VpnNodeDiffCallback, and marks as selected the
 * row whose name matches currentNode, ignoring case. Selection lives in the adapter, not in the
 * holders: tapping a row stores its name and rebinds every row. Each row shows either a dedicated
 * label or a delay text from buildVpnNodeDelayDisplay. updateVpnExport stores the export state.
 * The export section appears only on the selected cloud row when exports exist, and tapping it
 * hands the current export to the listener from setOnSelectExportListener.
 */
package com.bytedance.topgo.activity.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.byteplus.sealsuite.R

import unnamed.CacheManager
import unnamed.VpnNodeItemBinding
import unnamed.ResultCallback
import unnamed.TelnetUtil

class VpnNodeAdapter :
    ListAdapter<VpnLocationBean, RecyclerView.ViewHolder>(VpnNodeDiffCallback()) {
    /**
     * Matched against item names in bind while ignoring case, so the default also selects a row
     * named "auto".
     */
    var currentNode: String = "Auto"
    var mCurrentVpnExport: VpnExportInfoBean? = null
    var mHasExports = false

    /**
     * With needChange false only the fields change, and rows already on screen keep their old
     * export text until the next rebind.
     */
    fun updateVpnExport(
        exportBean: VpnExportInfoBean?,
        needChange: Boolean = true,
        hasExports: Boolean = false
    ) {
        mCurrentVpnExport = exportBean
        mHasExports = hasExports
        // A selected export always means exports are available
        if (mCurrentVpnExport != null) {
            mHasExports = true
        }
        if (needChange) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = VpnNodeItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return VpnNodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only VpnNodeViewHolder.
        val item = getItem(position)
        (holder as VpnNodeViewHolder).bind(item)
    }

    /**
     * Read when the export area is tapped, not when the row is bound, so a listener set after
     * binding still gets taps.
     */
    private var mSelectExportListener: ResultCallback? = null

    @SuppressLint("NotifyDataSetChanged")
    inner class VpnNodeViewHolder(private val binding: VpnNodeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set again on every bind, so the single click listener from init acts on whichever item
         * the recycled holder shows now.
         */
        private var mItem: VpnLocationBean? = null

        init {
            binding.root.setOnClickListener{
                mItem?.let {
                    this@VpnNodeAdapter.currentNode = it.name
                    // A full refresh is needed because both the previously selected row and the
                    // new one change icon and background.
                    notifyDataSetChanged()
                }
            }
        }

        fun bind(item: VpnLocationBean) {
            mItem = item
            binding.nodeName.text = item.name
            val selected = currentNode.equals(item.name, true)
            binding.selectIcon.setImageResource(
                if (selected) R.drawable.ic_node_selected else R.drawable.ic_node_not_select
            )
            binding.root.setBackgroundResource(
                if (selected) R.drawable.bg_transparent_stroke_f4f4f4 else 0
            )

            // This "Auto" check is case-sensitive, unlike the one further down, so an item named
            // "auto" that is isDeticated still shows the dedicated label.
            if ("Auto" != item.name && item.isDeticated) {
                binding.delayText.visibility = View.GONE
                binding.dedicatedText.visibility = View.VISIBLE
            } else {
                binding.delayText.visibility = View.VISIBLE
                binding.dedicatedText.visibility = View.GONE
                val isEth = TelnetUtil.isConnected(TopGoApplication.appContext)
                val delayDisplay = VpnNodeAdapterKt.buildVpnNodeDelayDisplay(
                    isEth,
                    VpnLocationCacheManager.getDotHasTest(item),
                    VpnLocationCacheManager.calcVpnDelay(item)
                )
                val context = TopGoApplication.appContext
                //布局显示部分
                val message = if (delayDisplay.textResId != null) {
                    context.getString(delayDisplay.textResId!!)
                } else {
                    delayDisplay.text ?: ""
                }
                binding.delayText.text = message

                // With no colour resource the text keeps whatever colour the recycled view already
                // had.
                if (delayDisplay.colorResId != null) {
                    binding.delayText.setTextColor(context.resources.getColor(delayDisplay.colorResId!!))
                }
            }

            val isAuto = "Auto".equals(item.name, true)
            if (isAuto) {
                binding.nodeIcon.setImageResource(R.drawable.ic_vpn_node_auto)
            } else {
                // Other nodes load the icon of currentDot, with the launcher icon passed as the
                // fallback resource; the icon argument is null when currentDot is null.
                CacheManager.from(binding.root)
                    .loadImage(binding.nodeIcon, R.mipmap.ic_launcher, item.currentDot?.icon)
            }

            // All three must hold: a cloud node, currently selected, and exports present;
            // updateVpnExport forces the last one when an export is set.
            if (item.isCloudNode && selected && mHasExports) {
                binding.exportLabel.visibility = View.VISIBLE
                binding.exportText.visibility = View.VISIBLE
                if (mCurrentVpnExport != null) {
                    binding.exportText.text = mCurrentVpnExport?.name
                } else {
                    val context = TopGoApplication.appContext
                    binding.exportText.text = context.getString(R.string.vpn_export_pelease_select)
                }
                binding.exportHot.visibility = View.VISIBLE
                // The lambda reads mCurrentVpnExport when tapped, so it may be null and the
                // listener must accept that.
                binding.exportHot.setOnClickListener { mSelectExportListener?.onResult(mCurrentVpnExport) }
            } else {
                binding.exportLabel.visibility = View.GONE
                binding.exportText.visibility = View.GONE
                binding.exportHot.visibility = View.GONE
                // Cleared so that a recycled row with the export area hidden keeps no click
                // listener from an earlier item.
                binding.exportHot.setOnClickListener(null)
            }
        }
    }

    fun setOnSelectExportListener(selectExportListener: ResultCallback) {
        mSelectExportListener = selectExportListener
    }
}
