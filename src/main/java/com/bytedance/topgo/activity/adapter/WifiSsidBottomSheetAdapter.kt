/*
 * Shows a fixed list of SSIDs as single TextView rows. The row whose name equals the current
 * SSID's name is coloured blue, and every other row is coloured black. updateCurrentSsid only
 * stores the value without notifying, so the caller must refresh the adapter before the colours
 * change. Tapping a row passes that row's SSID to the listener registered through
 * setOnItemClickListener.
 */
package com.bytedance.topgo.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bytedance.topgo.bean.WifiSettingBean
import com.byteplus.sealsuite.R

class WifiSsidBottomSheetAdapter(
    private val data: List<WifiSettingBean.EmployeeSetting.SSID>
) : RecyclerView.Adapter<ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mCurrentSSID: WifiSettingBean.EmployeeSetting.SSID? = null

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_bottom_sheet_item, parent, false)
        return BottomSheetViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Assumes the root of layout_bottom_sheet_item is a TextView; any other root type throws
        // here.
        val textView = holder.itemView as TextView
        val wifiData = data[position]
        textView.text = wifiData.name
        // Compares the text just set with the current name, so with no current SSID the null name
        // matches no row.
        if (textView.text == mCurrentSSID?.name) {
            textView.setTextColor(textView.resources.getColor(R.color.blue_base))
        } else {
            textView.setTextColor(textView.resources.getColor(R.color.text_content_black))
        }
        // The listener is read at tap time, so one registered after binding still receives clicks.
        textView.setOnClickListener { mOnItemClickListener?.onItemClickListener(wifiData) }
    }

    inner class BottomSheetViewHolder(itemView: View) :
        ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClickListener(ssid: WifiSettingBean.EmployeeSetting.SSID?)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * No notify call here, so rows already bound keep their old colours until they are rebound.
     */
    fun updateCurrentSsid(ssid: WifiSettingBean.EmployeeSetting.SSID?) {
        mCurrentSSID = ssid
    }
}
