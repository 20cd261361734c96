/*
 * Sets one click listener per holder. The tap reads order at click time, so rebinding only has to
 * replace order.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.LoginAuthOrder

/**
 * A row of the more-sign-in-methods sheet (item_login_v2_auth_bottom_sheet); a tap hands the
 * row's method to the adapter's delegate, which starts it and closes the sheet.
 */
class AuthViewHolder(@JvmField val adapter: LoginAuthAdapter, @JvmField val binding: ViewBindingHolder) :
    RecyclerView.ViewHolder(binding.primary as android.view.View) {
    @JvmField
    var order: LoginAuthOrder? = null

    init {
        itemView.setOnClickListener {
            // A tap before order is set does nothing, and so does a tap when the adapter has no
            // delegate.
            val item = order ?: return@setOnClickListener
            adapter.delegate?.onResult(item)
        }
    }
}
