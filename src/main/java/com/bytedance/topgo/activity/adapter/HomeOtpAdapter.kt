/*
 * Shows a reorderable list of OTP entries in a RecyclerView, where each row can reveal its current
 * code with a countdown bar or hide it behind an icon. The caller fills the list through
 * updateData, and each bind sets the row's look from the edit mode plus the entry's isDefault,
 * isNeedVerify and isOtpShow flags. Revealing a row fetches the code from otpProvider and starts a
 * ValueAnimator; when it ends it fetches again and starts a new one, so the loop keeps going until
 * stopAnim runs on hide, lock, rebind or recycle. Delete and verify requests are passed out
 * through callbacks that the host must register.
 */
package com.bytedance.topgo.activity.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.byteplus.sealsuite.R
import java.util.Collections
import java.util.Date
import java.util.Objects
import unnamed.ItemHomeOtpBinding
import unnamed.Logger2
import unnamed.ClipboardUtils
import unnamed.ResultCallback
import unnamed.ToastUtils
import unnamed.Transformer
import unnamed.ViewBindingHolder

/**
 * data is kept by reference, and onItemMove and updateData change it in place, so whoever else
 * holds this list sees the new order and contents.
 */
class HomeOtpAdapter constructor(
    val data: ArrayList<OTPBean>,
    val otpProvider: Transformer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val logTag = "HomeOtpAdapter"

    /**
     * Both callbacks stay null until the host sets them; until then the matching clicks do
     * nothing.
     */
    private var mOnDeleteListener: ResultCallback? = null
    private var mOnNeedVerifyListener: ResultCallback? = null
    /**
     * Only read inside bind, so a change shows only after the rows are rebound, which updateData
     * triggers.
     */
    var isInEditMode = false

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever makes HomeOtpViewHolder.
        val holder = holder as HomeOtpViewHolder
        val item = data[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding =
            ItemHomeOtpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeOtpViewHolder(itemBinding)
    }

    /**
     * Moves one item by swapping neighbours, so the items in between shift by one place. For
     * example, moving 1 to 3 swaps (1,2) and then (2,3): the old item 1 ends at 3 and the old
     * items 2 and 3 move to 1 and 2. A null position changes nothing and returns false.
     */
    fun onItemMove(fromPosition: Int?, toPosition: Int?): Boolean {
        if (fromPosition != null && toPosition != null) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(data, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(data, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    /**
     * Stops the countdown so a recycled holder does not keep refetching codes for the item it
     * showed before.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is HomeOtpViewHolder) {
            holder.stopAnim()
        }
    }


    fun setOnDeleteClickListener(lisenter: ResultCallback) {
        mOnDeleteListener = lisenter
    }

    fun setOnNeedVerifyListener(lisenter: ResultCallback) {
        mOnNeedVerifyListener = lisenter
    }

    /**
     * A null isInEditMode keeps the current mode.
     */
    fun updateData(list: ArrayList<OTPBean>, isInEditMode: Boolean?) {
        this.data.clear()
        this.data.addAll(list)
        if(isInEditMode != null) {
            this.isInEditMode = isInEditMode
        }
        notifyDataSetChanged()
    }

    inner class HomeOtpViewHolder(private val itemBinding: ItemHomeOtpBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root
        ) {

        lateinit var mItem: OTPBean
        /**
         * At most one countdown per holder; startOtpAnim replaces it and stopAnim clears it.
         */
        var mAnim: ValueAnimator? = null

        @SuppressLint("SetTextI18n")
        fun bind(item: OTPBean) {
            mItem = item
            itemBinding.tvOtpEmail.text = item.issuer + " " + item.email
            // In edit mode, swipe and the delete icon are offered only for entries that are
            // neither default nor locked. The status icon is hidden here, so the toggle is reached
            // only through ivOtpPwd.
            if (isInEditMode) {
                itemBinding.layDragSwipe.setSwipeEnable(!item.isDefault && !item.isNeedVerify)
                itemBinding.ivOtpStatus.visibility = View.GONE
                itemBinding.ivOtpDrag.visibility = View.VISIBLE
                itemBinding.ivOtpDel.visibility =
                    if (!item.isDefault && !item.isNeedVerify) View.VISIBLE else View.INVISIBLE
            } else {
                itemBinding.layDragSwipe.setSwipeEnable(false)
                itemBinding.ivOtpStatus.visibility = View.VISIBLE
                itemBinding.ivOtpDrag.visibility = View.GONE
                itemBinding.ivOtpDel.visibility = View.GONE

                item.isOtpShow
                Logger2.i("HomeOtpLayout")
            }
            // A locked entry hides its label and shows ivOtpHide, whose click goes to the verify
            // callback.
            if (item.isNeedVerify) {
                itemBinding.ivOtpHide.visibility = View.VISIBLE
                itemBinding.tvOtpEmail.visibility = View.INVISIBLE
            } else {
                itemBinding.ivOtpHide.visibility = View.GONE
                itemBinding.tvOtpEmail.visibility = View.VISIBLE
            }

            // Copies the text as shown, including the space that showOtp puts into the code.
            itemBinding.tvOtp.setOnClickListener { copyOtpToClipboard(this, it) }

            itemBinding.ivOtpStatus.setOnClickListener { onOtpTextClick(item, this, it) }

            // The swipe delete button and the edit-mode delete icon both report to the same delete
            // callback.
            itemBinding.tvDelete.setOnClickListener { onDeleteClick(this@HomeOtpAdapter, item, it) }

            itemBinding.ivOtpPwd.setOnClickListener { onOtpRowClick(item, this, it) }

            itemBinding.ivOtpDel.setOnClickListener { onDeleteIconClick(this@HomeOtpAdapter, item, it) }

            itemBinding.ivOtpHide.setOnClickListener { notifyNeedVerifyClick(this@HomeOtpAdapter, item, it) }

            updateOtpShow(item)
        }


        /**
         * Same logic as onOtpRowClick: a locked entry asks for verification and any other entry
         * toggles its visibility.
         */
        private fun onOtpTextClick(item: OTPBean, vh: HomeOtpAdapter.HomeOtpViewHolder, view: View) {
            if (item.isNeedVerify) {
                vh.notifyNeedVerifyClick(this@HomeOtpAdapter, item, view)
                return
            }
            vh.toggleOtpShow(item)
        }

        private fun copyOtpToClipboard(holder: HomeOtpAdapter.HomeOtpViewHolder, view: View) {
            ClipboardUtils.copyToClipboard(holder.itemBinding.tvOtp.text.toString())
            ToastUtils.showToast(R.string.home_fp_otp_copy_toast)
        }

        private fun onDeleteIconClick(adapter: HomeOtpAdapter, item: OTPBean, view: View) {
            adapter.mOnDeleteListener?.onResult(item)
        }

        private fun onDeleteClick(adapter: HomeOtpAdapter, item: OTPBean, view: View) {
            adapter.mOnDeleteListener?.onResult(item)
        }

        private fun onOtpRowClick(item: OTPBean, vh: HomeOtpAdapter.HomeOtpViewHolder, view: View) {
            if (item.isNeedVerify) {
                vh.notifyNeedVerifyClick(this@HomeOtpAdapter, item, view)
                return
            }
            vh.toggleOtpShow(item)
        }

        /**
         * Checked again so the verify callback only fires for entries that are still locked.
         */
        private fun notifyNeedVerifyClick(adapter: HomeOtpAdapter, item: OTPBean, view: View) {
            if (item.isNeedVerify) {
                adapter.mOnNeedVerifyListener?.onResult(item)
            }
        }

        fun showOtp(item: OTPBean) {
            Objects.toString(item)
            Logger2.i(logTag)
            try {
                // Any failure, including a provider that is not the OTP ViewBindingHolder, is caught below
                // and only logged, so the row keeps its old text and no countdown starts.
                val otpRaw = (otpProvider as ViewBindingHolder).getOtpCode(item.id)
                var otp = otpRaw
                // Splits the code after its first three characters, so "123456" becomes "123 456";
                // codes of three characters or fewer are shown as they are.
                if (otpRaw.length > 3) {
                    val first = otpRaw.substring(0, 3)
                    val last = otpRaw.substring(3)
                    otp = "$first $last"
                }
                itemBinding.tvOtp.text = otp
                startOtpAnim(item)
            } catch (e: Exception) {
                Logger2.error(logTag, "[-] failed to get otp", e)
            }
        }

        /**
         * Calls stopAnim first so a row never runs two countdowns at once.
         */
        private fun startOtpAnim(item: OTPBean) {
            stopAnim()
            // period in seconds, 30 when unset; progress counts in hundredths of a second
            val max = if (item.period <= 0) {
                30
            } else {
                item.period
            }
            itemBinding.pbOtp.max = max * 100
            // Seconds left in the current period, using the seconds field of the time shifted by
            // HomeViewModel.timeDiff in milliseconds. With period 30 at second 47: 47 % 30 = 17,
            // so remaining = 13 and the progress runs from 1300 down to 0.
            val remaining = max - (Date(System.currentTimeMillis() + HomeViewModel.timeDiff).seconds) % max
            mAnim = ValueAnimator.ofInt(remaining * 100, 0)
            // One second longer than remaining, so the end, and the next fetch, fire about a
            // second after the period boundary.
            mAnim?.duration = (1 + remaining) * 1000L
            mAnim?.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                itemBinding.pbOtp.progress = value
            }
            mAnim?.addListener(object : Animator.AnimatorListener {
                // Fetches the next code and starts the next countdown, which keeps the refresh
                // loop going.
                override fun onAnimationEnd(animator: Animator) {
                    showOtp(item)
                }

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })
            mAnim?.start()
        }

        fun stopAnim() {
            // Listeners are removed first because cancel() also sends onAnimationEnd, which would
            // otherwise call showOtp and restart the loop.
            mAnim?.removeAllListeners();
            mAnim?.cancel();
            mAnim = null
        }

        private fun toggleOtpShow(item: OTPBean) {
            // The flag is kept on the bean, so the shown or hidden state survives rebinding and
            // recycling.
            item.isOtpShow = !item.isOtpShow
            updateOtpShow(item)
        }

        /**
         * Three states: locked, shown and hidden. Only the shown state runs the countdown; the
         * other two stop it.
         */
        private fun updateOtpShow(item: OTPBean) {
            if (item.isNeedVerify) {
                itemBinding.ivOtpPwd.visibility = View.GONE

                itemBinding.tvOtp.visibility = View.INVISIBLE
                itemBinding.pbOtp.visibility = View.INVISIBLE

                itemBinding.ivOtpStatus.setImageResource(R.drawable.ic_otp_lock)

                stopAnim()
                return
            }
            if (item.isOtpShow) {
                itemBinding.ivOtpPwd.visibility = View.GONE

                itemBinding.tvOtp.visibility = View.VISIBLE
                itemBinding.pbOtp.visibility = View.VISIBLE

                itemBinding.ivOtpStatus.setImageResource(R.drawable.ic_otp_show)

                showOtp(item)
            } else {
                itemBinding.ivOtpPwd.visibility = View.VISIBLE

                itemBinding.tvOtp.visibility = View.INVISIBLE
                itemBinding.pbOtp.visibility = View.INVISIBLE

                itemBinding.ivOtpStatus.setImageResource(R.drawable.ic_otp_hide)

                stopAnim()
            }
        }
    }
}
