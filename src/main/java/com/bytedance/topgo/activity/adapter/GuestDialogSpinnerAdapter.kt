/*
 * Adapts an array of CharSequence for a Spinner whose position 0 is a placeholder. That entry is
 * drawn in a hint colour in the collapsed field, cannot be chosen because isEnabled returns false,
 * and appears in the dropdown only as a hidden zero-height TextView. Other dropdown rows get an
 * indicator and blue text when their position equals selectedIndex. The collapsed field's arrow
 * follows listOpen, which the caller sets. One ViewHolder class serves both layouts, leaving any
 * view it does not find as null.
 */
package com.bytedance.topgo.activity.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.byteplus.sealsuite.R

class GuestDialogSpinnerAdapter(private val ctx: Context, var source: Array<CharSequence>) : BaseAdapter() {

    var listOpen = false
    /**
     * -1 matches no position, so no row is marked until the caller sets an index.
     */
    var selectedIndex = -1

    override fun getCount(): Int = source.size

    override fun getItem(position: Int): CharSequence = source[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // The placeholder is created fresh each time and has no tag, so if it is offered back as
        // convertView the tag check below inflates a real row instead of casting.
        if(position == 0) {
            val view = TextView(ctx)
            view.height = 0
            view.visibility = View.GONE
            return view
        }

        val view: View?
        val holder: ViewHolder
        if (convertView == null || convertView.tag == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.dialog_guest_wifi_dropdown_item, null)
            holder = ViewHolder(view)
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.text?.text = getItem(position)
        if (position == selectedIndex) {
            holder.text?.setTextColor(ctx.resources.getColor(R.color.blue_base))
        }
        holder.indicator?.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: ViewHolder
        // Only a null convertView is checked here; a recycled view is expected to carry a
        // ViewHolder tag.
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.dialog_guest_wifi_item, null)
            holder = ViewHolder(view)
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.text?.text = getItem(position)
        // Position 0 shows the hint colour; other positions restore the colours captured when the
        // holder was built, undoing the hint colour on a reused view.
        if(position == 0){
            holder.text?.setTextColor(ctx.resources.getColor(R.color.text_activate_hint))
        } else {
            holder.defaultColors?.let { holder.text?.setTextColor(it) }
        }
        holder.arr?.setImageResource( if(listOpen) R.drawable.ic_arr_up_tri else R.drawable.ic_arr_down_tri)
        return view
    }

    /**
     * Disabling position 0 keeps the placeholder from being picked from the dropdown.
     */
    override fun isEnabled(position: Int): Boolean {
        return position!=0
    }

    class ViewHolder(view: View?){
        var text: TextView? = null
        var indicator: ImageView? = null
        var arr: ImageView? = null
        /**
         * Captured from the text view right after inflation, so getView can return a reused view
         * to its normal colours.
         */
        var defaultColors: ColorStateList? = null

        init {
            if(view != null){
                text = view.findViewById(R.id.guest_wifi_item_text)
                indicator = view.findViewById(R.id.guest_wifi_item_image)
                arr = view.findViewById(R.id.guest_wifi_item_arr)
                defaultColors = text?.textColors
            }
        }
    }
}
