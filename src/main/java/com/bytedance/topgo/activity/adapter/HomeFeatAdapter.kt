/*
 * Shows LabInfoBean entries as icon-and-label tiles in a RecyclerView, showing only the first
 * eight unless isShowAll is set. Each HomeFeatViewHolder keeps the item it was last bound to. A
 * tap on a tile opens its link either in an external browser or through DeepLinkRouter. A long
 * press rebuilds the shared popup through generatePopupWindow, shows only the reset-password and
 * copy-link options whose URLs exist, and places the popup above or below the tile.
 */
package com.bytedance.topgo.activity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LabInfoBean
import com.byteplus.sealsuite.R

import unnamed.ClipboardUtils
import unnamed.DeepLinkRouter
import unnamed.DisplayUtils
import unnamed.CacheManager
import unnamed.ItemHomeFeatBinding
import unnamed.Logger2
import unnamed.PopupAppTipsBinding
import unnamed.ToastUtils

class HomeFeatAdapter :
    ListAdapter<LabInfoBean, RecyclerView.ViewHolder>(HomeFeatDiffCallback()) {
    /**
     * Shared by all view holders and replaced on every long press, so only the most recently built
     * popup can be dismissed through these fields.
     */
    var mPopupWindow: PopupWindow? = null
    var tipsBinding: PopupAppTipsBinding? = null

    /**
     * Inflates the popup layout and binds its two text views by hand. The id variable tracks which
     * lookup is in progress, so the NullPointerException names the first view that is missing.
     * Focusable plus outside-touchable lets a tap outside the popup dismiss it.
     */
    fun generatePopupWindow(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_app_tips, null, false)
        var id = R.id.tv_copy_link
        val tvCopyLink = ViewBindings.findChildViewById<TextView>(view, R.id.tv_copy_link)
        if (tvCopyLink != null) {
            id = R.id.tv_reset_pwd
            val tvResetPwd = ViewBindings.findChildViewById<TextView>(view, R.id.tv_reset_pwd)
            if (tvResetPwd != null) {
                val tipsBinding = PopupAppTipsBinding(view as LinearLayout, tvCopyLink, tvResetPwd)
                this.tipsBinding = tipsBinding
                mPopupWindow = PopupWindow(
                    tipsBinding.rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    isOutsideTouchable = true
                    isFocusable = true
                }
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    var isShowAll = true

    /**
     * Caps the list at eight rows when isShowAll is false: 12 items give 8, and 5 items give 5.
     */
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        return if (isShowAll || itemCount <= 8) {
            itemCount
        } else {
            8
        }
    }

    /**
     * The range check uses the capped itemCount, so positions beyond the cap are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (i in 0..<itemCount) {
            val item = getItem(i)
            (holder as HomeFeatViewHolder).bind(item!!)
        }
    }

    /**
     * Builds the row binding by hand in the same way as generatePopupWindow, throwing with the
     * name of the first missing view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_feat, parent, false)
        var id = R.id.iv_feat
        val ivFeat = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_feat)
        if (ivFeat != null) {
            id = R.id.tv_feat
            val tvFeat = ViewBindings.findChildViewById<TextView>(view, R.id.tv_feat)
            if (tvFeat != null) {
                return HomeFeatViewHolder(ItemHomeFeatBinding(view as ConstraintLayout, ivFeat, tvFeat))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Only stores the flag. It sends no change notification, so the visible count follows
     * getItemCount the next time the RecyclerView queries it.
     */
    fun updateShowAll(isShowAll: Boolean) {
        this.isShowAll = isShowAll
    }

    inner class HomeFeatViewHolder(private val binding: ItemHomeFeatBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Set in bind. The click handlers read it, so they assume the holder has been bound.
         */
        private lateinit var mItem: LabInfoBean

        init {
            binding.rootView.setOnClickListener {
                onItemClick()
            }
            binding.rootView.setOnLongClickListener {
                onItemLongClick()
            }
        }

        private fun onItemClick() {
            // Items without a link ignore taps. The page title falls back from name to title.
            val link = mItem.link ?: return
            navigate(link, mItem.name ?: mItem.title)
        }

        /**
         * Despite its name, isAnyEmpty is true only when both URLs are empty. Returning false then
         * leaves the long press unconsumed.
         */
        private fun onItemLongClick(): Boolean {
            val isAnyEmpty =
                mItem.landingUrl.isNullOrEmpty() && mItem.resetPwdUrl.isNullOrEmpty()
            if (isAnyEmpty) {
                return false
            }
            val context = binding.rootView.context
            generatePopupWindow(context)
            tipsBinding?.apply {
                tvResetPwd.isVisible = !mItem.resetPwdUrl.isNullOrEmpty()
                tvCopyLink.isVisible = !mItem.landingUrl.isNullOrEmpty()
            }
            tipsBinding?.tvResetPwd?.setOnClickListener {
                onResetPwdClick()
            }
            tipsBinding?.tvCopyLink?.setOnClickListener {
                onCopyLinkClick()
            }
            val view = binding.rootView
            val popupView = tipsBinding!!.rootView
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Measuring with 0 specs (UNSPECIFIED) gives the popup's natural size before it is
            // shown, which the placement math needs.
            popupView.measure(0, 0)
            val popupW = popupView.measuredWidth
            val popupH = popupView.measuredHeight
            // Show the popup below the item when there is not enough room above it
            val y = if (location[1] - DisplayUtils.dpToPx(TopGoApplication.instance, 56f) < popupH) {
                Logger2.i("UiUtils")
                popupView.setBackgroundResource(R.drawable.bg_app_tips_down_one)
                (location[1] + DisplayUtils.dpToPx(TopGoApplication.instance, 40f)) to
                        (location[0] + view.width / 2 - popupW / 2)
            } else {
                Logger2.i("UiUtils")
                (location[1] - popupH + DisplayUtils.dpToPx(TopGoApplication.instance, 10f)) to
                        (location[0] + view.width / 2 - popupW / 2)
            }
            // showAtLocation takes x before y, hence second then first. ivFeat only supplies the
            // window token.
            mPopupWindow?.showAtLocation(
                binding.ivFeat, Gravity.TOP or Gravity.START,
                y.second, y.first
            )
            return true
        }

        /**
         * Opens the reset page titled with the localized reset-password string, then closes the
         * popup whether or not a URL was present.
         */
        fun onResetPwdClick() {
            mItem.resetPwdUrl?.let {
                navigate(it, TopGoApplication.instance.getString(R.string.apps_tips_reset_pwd))
            }
            mPopupWindow?.dismiss()
        }

        /**
         * Copies landingUrl, confirms with a toast and closes the popup.
         */
        fun onCopyLinkClick() {
            ClipboardUtils.copy(mItem.landingUrl)
            ToastUtils.showToast(R.string.apps_tips_link_copied)
            mPopupWindow?.dismiss()
        }

        /**
         * Both branches cast the view's context to Activity, so the adapter must be hosted
         * directly in an Activity.
         */
        private fun navigate(link: String, title: String?) {
            val isW = Logger2.shouldOpenInBrowser(link)
            Logger2.v("HomeFeatAdapter", "navigate isWebOpenByBrowser: $isW")
            if (isW) {
                val activity = binding.rootView.context as Activity
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                try {
                    // Starts the browser intent only when some activity resolves it, and a failed
                    // start is logged, not thrown.
                    if (webIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(webIntent)
                    }
                } catch (e: Exception) {
                    Logger2.e("RouterManager", "openByActionView failed to start any Activity", e)
                }
            } else {
                DeepLinkRouter.handleLink(binding.rootView.context as Activity, link, title)
            }
        }

        fun bind(item: LabInfoBean) {
            mItem = item
            // The feedback link gets a fixed localized label and bundled icon, ignoring the item's
            // own name and icon.
            if ("corplink://feedback" == item.link) {
                binding.tvFeat.text =
                    TopGoApplication.instance.getString(R.string.about_item_feedback)
                binding.ivFeat.setImageResource(R.drawable.ic_lab_feedback)
            } else {
                // Other items show name, else title, and load their icon URL through CacheManager
                // tied to the row view.
                binding.tvFeat.text = item.name ?: item.title
                CacheManager.with(binding.rootView)
                    .load(binding.ivFeat, item.icon)
            }
        }
    }
}
