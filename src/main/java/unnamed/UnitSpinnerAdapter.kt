/*
 * Fills a spinner with unit names from units. It inflates one layout for the closed view and
 * another for the drop-down rows, and caches a UnitSpinnerViewHolder in each view's tag for reuse.
 * The selected flag only switches the closed view's background between two drawables. It is read
 * on each getView call, so a change shows on the next redraw.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bytedance.topgo.bean.UnitDetailBean
import com.byteplus.sealsuite.R

class UnitSpinnerAdapter : BaseAdapter() {
    /**
     * Must be assigned before the spinner asks for a count or an item, otherwise the lateinit
     * access throws.
     */
    public lateinit var units: List<UnitDetailBean>
    public var selected = false

    override fun getCount(): Int {
        return units.size
    }

    override fun getItem(position: Int): Any {
        return units.get(position)
    }

    /**
     * Ids are just positions, so they change if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: UnitSpinnerViewHolder
        val view: View
        if (convertView != null) {
            view = convertView
            // Assumes every recycled view was made by this method and carries a holder tag;
            // getDropDownView checks for the tag instead.
            holder = view.tag as UnitSpinnerViewHolder
        } else {
            view = LogUtils.inflateView(parent, R.layout.layout_login_v2_unit_spinner, parent, false)
            holder = UnitSpinnerViewHolder(this, view)
            view.tag = holder
        }
        if (selected) {
            view.setBackgroundResource(R.drawable.bg_login_v2_input_selected)
        } else {
            view.setBackgroundResource(R.drawable.bg_login_v2_input_normal)
        }
        // holder.adapter is the adapter that created the holder, so the name comes from this list
        // at the given position.
        val unitDetailBean = holder.adapter.units.get(position)
        holder.textView?.text = unitDetailBean.getUnitName()
        return view
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: UnitSpinnerViewHolder
        val view: View
        // A recycled view without a tag is not reused; a fresh item layout is inflated in its
        // place.
        if ((convertView != null) && (convertView.getTag() != null)) {
            view = convertView
            holder = view.getTag() as UnitSpinnerViewHolder
        } else {
            view = LogUtils.inflateView(parent, R.layout.layout_login_v2_unit_spinner_item, parent, false)
            holder = UnitSpinnerViewHolder(this, view)
            view.setTag(holder)
        }
        val unitDetailBean = holder.adapter.units.get(position)
        holder.textView?.text = unitDetailBean.getUnitName()
        return view
    }
}
