package unnamed

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialog
import com.bytedance.topgo.activity.adapter.HomeAppGroupAdapter
import com.bytedance.topgo.activity.adapter.HomeFeatAdapter
import com.bytedance.topgo.activity.adapter.VpnExportAdapter
import com.bytedance.topgo.activity.adapter.VpnNodeAdapter
import com.bytedance.topgo.bean.AppGroupBean
import com.bytedance.topgo.fragment.VpnSettingFragment
import kotlin.jvm.internal.Ref

/**
 * One listener for three click actions chosen by kind; payload, owner and extra are cast per kind,
 * so a mismatched combination throws ClassCastException.
 */
class ActionClickListener(private val kind: Int, private val payload: Any?, private val owner: Any?, private val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> HomeAppGroupAdapter.HomeAppGroupViewHolder.onShowAllClick(payload as AppGroupBean, owner as HomeAppGroupAdapter.HomeAppGroupViewHolder, extra as HomeFeatAdapter, view)
            1 -> {
                // The checkbox state is passed to the callback before the dialog is dismissed.
                val flag = ((owner as ViewBindingHolder).tertiary as CheckBox).isChecked()
                val callback = payload as ResultCallback
                callback.onResult(flag)
                (extra as Dialog).dismiss()
            }
            else -> {
                val selectedExport = (owner as VpnExportAdapter).currentExport
                val fragment = payload as VpnSettingFragment
                // Set before updating the adapters because the second adapter reads currentExport
                // back from the fragment.
                fragment.currentExport = selectedExport
                val nodeAdapter: VpnNodeAdapter? = fragment.nodeAdapter
                if (nodeAdapter != null) {
                    nodeAdapter.updateVpnExport(selectedExport, notify = true)
                }
                val secondNodeAdapter: VpnNodeAdapter? = fragment.secondNodeAdapter
                if (secondNodeAdapter != null) {
                    secondNodeAdapter.updateVpnExport(fragment.currentExport, notify = true)
                }
                // The dialog sits in a Ref so it can be assigned after this listener is built; a
                // null element means nothing to dismiss.
                val dialog: AppCompatDialog? = (extra as Ref.ObjectRef<*>).element as ExportSelectDialog?
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
    }
}
