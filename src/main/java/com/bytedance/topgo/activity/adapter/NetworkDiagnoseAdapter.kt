/*
 * Renders one row per network diagnosis check, in one of three states: pending with a looping
 * loading animation, interrupted, or checked with a success, failure or not-diagnosed result.
 * onCreateViewHolder inflates a DiagnoseHolder, and onBindViewHolder hands the row's result to
 * setItem(holder, item), which does all the drawing. The two pieces of state are
 * diagnoseItemResults and isInterrupted, and every bind reads both. The other setItem overloads
 * change the list data but do not notify the adapter, so rows redraw only when the caller notifies
 * it.
 */
package com.bytedance.topgo.activity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.topgo.base.diagnose.CheckPrivateNetworkItem.DiagnoseResultPrivateNetwork
import com.bytedance.topgo.base.diagnose.CheckPublicNetworkItem.DiagnoseResultPublicNetwork
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.ACCESS_SELFCHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.DNS_SELFCHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.NET_CHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.PRIVATE_NETWORK_CHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.PROXY_CHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.PUBLIC_NETWORK_CHECK
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType.VPN_CHECK
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType.ITEM_NOT_DIAGNOSE
import com.bytedance.topgo.base.diagnose.DiagnoseResultType.ITEM_SUCCESS
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.byteplus.sealsuite.R

import unnamed.AppPrefs
import unnamed.Logger2

class NetworkDiagnoseAdapter(var ctx: Context, var diagnoseItemResults: List<DiagnoseItemResult>) :
        Adapter<ViewHolder>() {

    /**
     * Looks up each child view once per inflated row. The casts throw at creation if
     * item_diagnose_process lacks an id or gives it another view type.
     */
    class DiagnoseHolder(itemView: View) : ViewHolder(itemView) {
        var tv_label: TextView = itemView.findViewById<View>(R.id.tv_label) as TextView
        var tv_desp: TextView = itemView.findViewById<View>(R.id.tv_desp) as TextView
        var iv_status: ImageView = itemView.findViewById<View>(R.id.iv_status) as ImageView
        var iv_status_loading: LottieAnimationView =
                itemView.findViewById<View>(R.id.iv_status_loading) as LottieAnimationView
        var cover: FrameLayout = itemView.findViewById<View>(R.id.cover_frame) as FrameLayout
        var rvResult: RecyclerView = itemView.findViewById(R.id.rv_result)
        var tvNotDiagnose: TextView = itemView.findViewById(R.id.tv_not_diagnose)
    }

    // diagnose interrupted
    public var isInterrupted = false

    /**
     * The when has no else branch, so it must cover every DiagnoseCheckType constant. Adding a
     * type without a description here stops the build.
     */
    private fun getDefaultItemDesp(result: DiagnoseItemResult): String {
        return when (result.type) {
            NET_CHECK -> ctx.getString(R.string.diagnose_check_net_desp)
            VPN_CHECK -> ctx.getString(R.string.diagnose_check_vpn_desp)
            DNS_SELFCHECK -> ctx.getString(R.string.diagnose_selfcheck_dns_desp)
            ACCESS_SELFCHECK -> ctx.getString(R.string.diagnose_selfcheck_access_desp)
            PROXY_CHECK -> ctx.getString(R.string.diagnose_proxy_access_desp)
            PUBLIC_NETWORK_CHECK -> ctx.getString(R.string.diagnose_public_network_access_desp)
            PRIVATE_NETWORK_CHECK -> ctx.getString(R.string.diagnose_private_network_access_desp)
        }
    }

    /**
     * Folds the enum ordinal into the range 0–4. For example, ordinal 6 gives 1 and ordinal 5
     * gives 0, so different types can share a value.
     */
    private fun positionMap(result: DiagnoseItemResult): Int {
        return result.type.ordinal % 5
    }

    override fun getItemCount(): Int = diagnoseItemResults.size

    /**
     * onCreateViewHolder only ever builds DiagnoseHolder, so the type check passes for rows this
     * adapter creates. Any other holder is left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = diagnoseItemResults[position]
        if (holder is DiagnoseHolder) {
            setItem(holder, result)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        DiagnoseHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_diagnose_process, parent, false))

    fun setItem(holder: DiagnoseHolder, item: DiagnoseItemResult) {
        var typeName = item.type.getTypeName(ctx);

        // The config is read from AppPrefs on every bind. If the stored value is missing or is not
        // a DiagnoseConfigBean, the safe cast gives null and the default type name stays.
        val diagnoseConfigBean =
                AppPrefs.getInstance().getOrDefault("diagnose_config", null) as? DiagnoseConfigBean;
        diagnoseConfigBean?.also {
            when (item.type) {
                // A configured name replaces the default only when it is non-null and non-empty.
                // An empty string keeps the name from getTypeName.
                PUBLIC_NETWORK_CHECK -> if (diagnoseConfigBean.publicNetworkName?.isNotEmpty() == true) {
                    typeName = diagnoseConfigBean.publicNetworkName!!
                }
                PRIVATE_NETWORK_CHECK -> if (diagnoseConfigBean.privateNetworkName?.isNotEmpty() == true) {
                    typeName = diagnoseConfigBean.privateNetworkName!!
                }
                else -> {}
            }
        }

        // Holders are recycled, so each branch resets the visibility, color and cover that another
        // state may have set on this holder.
        if (!item.isChecked) {
            holder.tvNotDiagnose.visibility = View.GONE
            holder.rvResult.visibility = View.GONE

            // interrupted
            if (isInterrupted) {
                // The interrupted state returns early with a warning icon and an amber label,
                // skipping the loading setup below.
                holder.iv_status_loading.clearAnimation()
                holder.iv_status_loading.visibility = View.GONE

                holder.iv_status.visibility = View.VISIBLE
                holder.iv_status.setImageResource(R.drawable.risk_low)
                // Removes the cover drawable that the pending state puts on the row.
                holder.cover.setForeground(null)

                holder.tv_desp.text = ctx.getString(R.string.diagnose_item_desp_interrupt)
                holder.tv_label.setTextColor(Color.parseColor("#FFFFBA30"))
                return
            }

            // normal processing status
            holder.tv_label.text = typeName
            // Colors are ARGB hex strings; the leading FF means fully opaque.
            holder.tv_label.setTextColor(Color.parseColor("#FF1D2129"))
            holder.tv_desp.text = getDefaultItemDesp(item)
            holder.tv_desp.setTextColor(Color.parseColor("#FFAFB4BB"))

            holder.iv_status.visibility = View.GONE
            holder.iv_status_loading.visibility = View.VISIBLE
            // The cover stays over the row until it is bound as checked or interrupted.
            holder.cover.foreground = ctx.getDrawable(R.drawable.cover_diagnose_item)

            // The animation is cleared and progress reset to 0 before playing, so a recycled
            // holder restarts from the first frame. A repeat count of -1 loops the animation until
            // the row is rebound.
            holder.iv_status_loading.clearAnimation()
            holder.iv_status_loading.setAnimation(R.raw.loading)
            holder.iv_status_loading.progress = 0F
            holder.iv_status_loading.setRepeatCount(-1)
            holder.iv_status_loading.playAnimation()
        } else {
            // checked
            holder.iv_status_loading.clearAnimation()
            holder.cover.foreground = null
            holder.tv_label.text = typeName
            // A checked row shows the check's own message in place of the default description.
            holder.tv_desp.text = item.msg

            holder.iv_status_loading.visibility = View.GONE
            holder.iv_status.visibility = View.VISIBLE
            holder.tvNotDiagnose.visibility = View.GONE

            holder.tv_label.setTextColor(Color.parseColor("#FF1D2129"))

            // A result other than success or not-diagnosed counts as a failure.
            if (item.result == ITEM_SUCCESS) {
                holder.iv_status.setImageResource(R.drawable.risk_ok)
                holder.rvResult.visibility = View.GONE
            } else if (item.result == ITEM_NOT_DIAGNOSE) {
                holder.tvNotDiagnose.visibility = View.VISIBLE
                holder.iv_status.visibility = View.GONE
            } else {
                // failed
                holder.iv_status.setImageResource(R.drawable.risk_high)
                holder.tv_label.setTextColor(Color.parseColor("#FFF53F3F"))

                // Only the public and private network checks carry a list of failed targets. Every
                // other failed type keeps the detail list hidden.
                if (item.type == PUBLIC_NETWORK_CHECK || item.type == PRIVATE_NETWORK_CHECK) {
                    holder.rvResult.visibility = View.VISIBLE
                    // fill details only when failed
                    val adapter = NetworkDiagnoseItemAdapter()
                    // Errors from the casts or from submitList are logged, not thrown. The adapter
                    // is still attached below, possibly with no items.
                    try {
                        when (item.info) {
                            is DiagnoseResultPublicNetwork -> {
                                val failList =
                                        (item.info as DiagnoseResultPublicNetwork).failList
                                if (failList != null) {
                                    adapter.submitList(failList)
                                }
                            }
                            is DiagnoseResultPrivateNetwork -> {
                                val failList =
                                        (item.info as DiagnoseResultPrivateNetwork).failList
                                if (failList != null) {
                                    adapter.submitList(failList)
                                }
                            }
                            else -> {}
                        }
                    } catch (e: Exception) {
                        Logger2.error(
                                "NetworkDiagnoseAdapter",
                                "show network failed list error",
                                e
                        )
                    }
                    // A null failList, or an info of another type, leaves this adapter empty, so
                    // the list is shown with no rows.
                    holder.rvResult.adapter = adapter
                } else {
                    holder.rvResult.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Finds the first entry whose type matches and copies the new result into it, keeping the same
     * object in the list. If no entry matches, nothing changes.
     */
    fun setItem(item: DiagnoseItemResult) {
        for (result in diagnoseItemResults) {
            if (result.type == item.type) {
                result.copyFrom(item)
                break
            }
        }
    }

    /**
     * Copies into the entry at this index; an index outside the list throws.
     */
    fun setItem(position: Int, item: DiagnoseItemResult) {
        diagnoseItemResults[position].copyFrom(item)
    }

    /**
     * Swaps the whole backing list. getItemCount reflects the new size as soon as the adapter is
     * notified.
     */
    fun setItem(itemResults: List<DiagnoseItemResult>) {
        this.diagnoseItemResults = itemResults
    }
}
