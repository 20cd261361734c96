/*
 * Each holder sets its click listener once, in init, and reads mfaType at tap time, so rebinding
 * only needs to change mfaType.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the other MFA methods on the MFA screen; a tap hands the row's method to the adapter's
 * dispatcher, which switches the screen to it.
 */
class MfaTypeViewHolder(@JvmField val adapter: MfaTypeAdapter, @JvmField val binding: ViewBindingTuple) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    var mfaType: String? = null

    init {
        binding.root.setOnClickListener {
            // With no type set yet, or no dispatcher, the tap is dropped.
            val type = mfaType ?: return@setOnClickListener
            adapter.dispatcher?.onResult(type)
        }
    }
}
