/*
 * Supplies a Spinner with quota numbers from source. It uses one layout for the collapsed field
 * and another for each dropdown row. getView shows the number at the given position and swaps the
 * field background on listOpen, while getDropDownView highlights the row whose value equals
 * selectedQuota and labels the row equal to currentQuota. Both view holders read their values
 * through the adapter's getItem, so they always reflect the current source. listOpen and
 * selectedQuota are plain fields the caller sets; the adapter does not refresh itself when they
 * change, so a redraw is needed before new values show.
 */
package com.bytedance.topgo.activity.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.topgo.TopGoApplication
import com.byteplus.sealsuite.R

/**
 * 配额选择Spinner Adapter
 */
class ByodQuotaSpinnerAdapter(
    var currentQuota: Int, //当前的配额
    var source: List<Int>
) : BaseAdapter() {

    /**
     * True while the dropdown is shown; only getView reads it, choosing the selected or the normal
     * input background for the collapsed field.
     */
    var listOpen = false

    //列表上当前选择的配额，默认选中的是当前配额
    var selectedQuota = currentQuota

    override fun getCount(): Int = source.size

    override fun getItem(position: Int): Int = source[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: BYODQuotaSpinnerItemViewHolder
        // A recycled view without a tag is inflated anew, because the holder is read back from the
        // tag.
        if (convertView == null || convertView.tag == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.layout_byod_quota_spinner_item,parent,false)
            viewHolder = BYODQuotaSpinnerItemViewHolder(view)
            view.tag = viewHolder
        }else{
            view = convertView
            viewHolder = convertView.tag as BYODQuotaSpinnerItemViewHolder
        }
        viewHolder.updateItem(position)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: BYODQuotaSpinnerViewHolder
        // Unlike getDropDownView, any non-null convertView is taken to carry a
        // BYODQuotaSpinnerViewHolder tag, and the cast relies on that.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.layout_byod_quota_spinner,parent,false)
            viewHolder = BYODQuotaSpinnerViewHolder(view)
            view.tag = viewHolder
        }else{
            view = convertView
            viewHolder = convertView.tag as BYODQuotaSpinnerViewHolder
        }
        if(listOpen){
            view.setBackgroundResource(R.drawable.bg_login_v2_input_selected)
        }else{
            view.setBackgroundResource(R.drawable.bg_login_v2_input_normal)
        }
        viewHolder.updateItem(position)
        return view
    }

    /**
     * Holder for the collapsed field, which shows only the quota number with no highlight or
     * current-quota label.
     */
    inner class BYODQuotaSpinnerViewHolder(view: View?) {
        private var tvUnitName: TextView? = null

        init {
            if (view != null) {
                tvUnitName = view.findViewById(R.id.tv_quota_name)
            }
        }

        fun updateItem(pos: Int) {
            val quotaNum = getItem(pos)
            tvUnitName?.text = quotaNum.toString()
        }
    }

    inner class BYODQuotaSpinnerItemViewHolder(view: View?) {
        private var tvUnitName: TextView? = null
        private var tvCurrent: TextView? = null
        private var ivArr: ImageView? = null

        init {
            if (view != null) {
                tvUnitName = view.findViewById(R.id.tv_quota_name)
                tvCurrent = view.findViewById(R.id.tv_current)
                ivArr = view.findViewById(R.id.iv_arr)
            }
        }

        fun updateItem(pos: Int) {
            val quotaNum = getItem(pos)
            tvUnitName?.text = quotaNum.toString()
            // Comparison is by value, so duplicate numbers are all highlighted, e.g. source [10,
            // 20, 10] with selectedQuota 10 marks rows 0 and 2.
            if (selectedQuota == quotaNum) {
                tvUnitName?.setTextColor(Color.parseColor("#165DFF"))
                ivArr?.visibility = View.VISIBLE
            } else {
                tvUnitName?.setTextColor(TopGoApplication.instance.resources.getColor(R.color.text_content_black))
                ivArr?.visibility = View.GONE
            }
            // Checked separately from the selection, so one row can be both highlighted and
            // labelled current, as happens before the user picks anything and selectedQuota still
            // equals currentQuota.
            if (currentQuota == quotaNum) {
                tvCurrent?.visibility = View.VISIBLE
            } else {
                tvCurrent?.visibility = View.GONE
            }
        }
    }
}
