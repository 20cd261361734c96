/*
 * RecyclerView adapter over one flat list in which each CountryInfoItemBean is either a letter
 * header or a country. All rows share one layout, and binding shows either the letter view or the
 * name and code views. submitList replaces the whole list and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.CountryInfoItemBean

/**
 * The country-code list (LoginV2CountryCodeActivity, whole list and search result): letter headers
 * and countries with their calling code; a tap on a country goes to itemClickListener.
 */
class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeAdapter.Holder>() {
    private val items = ArrayList<CountryInfoItemBean>()

    @JvmField
    var itemClickListener: ResultCallback? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val letter: TextView = view.findViewById(R.id.tv_country_letter)
        val name: TextView = view.findViewById(R.id.tv_country_name)
        val code: TextView = view.findViewById(R.id.tv_country_code)
    }

    fun submitList(list: List<CountryInfoItemBean>) {
        items.clear()
        // Copying into items means later changes to the caller's list do not reach the adapter
        // until submitList is called again.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_login_v2_country_code, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.letter.visibility = if (item.isLetter) View.VISIBLE else View.GONE
        holder.name.visibility = if (item.isLetter) View.GONE else View.VISIBLE
        // The code view follows the name view, so a header shows only its letter and a country
        // shows only its name and code.
        holder.code.visibility = holder.name.visibility
        holder.letter.text = if (item.isLetter) item.name else ""
        holder.name.text = item.name
        holder.code.text = item.intlCallingCode
        // The listener is set on every bind, so a reused holder never keeps the listener of its
        // previous row, and headers get none. itemClickListener is read at click time, so it can
        // be set after binding.
        holder.itemView.setOnClickListener(if (item.isLetter) null else View.OnClickListener { itemClickListener?.onResult(item) })
    }
}
