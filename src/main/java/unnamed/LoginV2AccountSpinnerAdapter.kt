/*
 * Supplies the rows of a spinner for choosing a login account type. Each entry of source is a type
 * key that getItem maps to display text. getView draws the closed spinner and getDropDownView
 * draws each list row, and both reuse an AccountTypeViewHolder stored in the view's tag. The
 * selected flag is read only by getView and only switches the closed view's background.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bytedance.topgo.TopGoApplication
import com.byteplus.sealsuite.R

class LoginV2AccountSpinnerAdapter(
    val userId: String?,
    val source: ArrayList<String>
) : BaseAdapter() {
    var selected = false
    override fun getCount() = source.size

    /**
     * Keys "mobile" and "email" give localized labels, "userid" gives userId, and any other key
     * gives an empty string. The trailing !! throws when the key is "userid" and userId is null.
     */
    override fun getItem(position: Int) = (when (source[position]) {
        "mobile" -> TopGoApplication.app.getString(R.string.login_v2_account_phone)
        "email" -> TopGoApplication.app.getString(R.string.login_v2_account_email)
        "userid" -> userId
        else -> ""
    })!!

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var lvc = convertView
        val vh: AccountTypeViewHolder
        if (lvc == null) {
            lvc = LogUtils.inflateView(parent, R.layout.layout_login_v2_account_spinner, parent, false)
            vh = AccountTypeViewHolder(this, lvc)
            lvc.tag = vh
        } else {
            vh = lvc.tag as AccountTypeViewHolder
        }
        if (selected) {
            lvc!!.setBackgroundResource(R.drawable.bg_login_v2_input_selected)
        } else {
            lvc!!.setBackgroundResource(R.drawable.bg_login_v2_input_normal)
        }
        vh.bind(position)
        return lvc
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var lvc = convertView
        val vh: AccountTypeViewHolder
        // A recycled row without a tag is inflated again instead of being cast.
        if (lvc == null || lvc.tag == null) {
            lvc = LogUtils.inflateView(parent, R.layout.layout_login_v2_account_spinner_item, parent, false)
            vh = AccountTypeViewHolder(this, lvc)
            lvc.tag = vh
        } else {
            vh = lvc.tag as AccountTypeViewHolder
        }
        vh.bind(position)
        return lvc
    }
}
