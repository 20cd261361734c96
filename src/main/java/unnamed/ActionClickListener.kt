/*
 * Handles dialog clicks by a kind code. Kind 1 passes a checkbox's state to a result callback and
 * closes the dialog. Every other kind applies the export picked in an export adapter to a settings
 * fragment and its two node adapters, then closes a bottom sheet. The constructor arguments are
 * untyped and cast per kind, so a wrong pairing of kind and arguments fails with a
 * ClassCastException at click time.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialog
import com.bytedance.topgo.activity.adapter.VpnExportAdapter
import com.bytedance.topgo.activity.adapter.VpnNodeAdapter
import com.bytedance.topgo.fragment.VpnSettingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class ActionClickListener(private val kind: Int, private val payload: Any?, private val owner: Any?, private val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 is not made: the app group list takes its show-all click in its own listener.
            1 -> {
                // The checkbox is read when the click happens, not when the listener is built, so
                // the state reported is the user's last toggle.
                val flag = ((owner as ViewBindingHolder).tertiary as CheckBox).isChecked()
                val callback = payload as ResultCallback
                callback.onResult(flag)
                (extra as Dialog).dismiss()
            }
            else -> {
                val selectedExport = (owner as VpnExportAdapter).currentExport
                val fragment = payload as VpnSettingFragment
                // Set before updating the adapters because the second adapter reads selectedExport
                // back from the fragment.
                fragment.selectedExport = selectedExport
                val nodeAdapter: VpnNodeAdapter? = fragment.fullAdapter
                if (nodeAdapter != null) {
                    nodeAdapter.updateVpnExport(selectedExport, true)
                }
                val secondNodeAdapter: VpnNodeAdapter? = fragment.splitAdapter
                if (secondNodeAdapter != null) {
                    secondNodeAdapter.updateVpnExport(fragment.selectedExport, true)
                }
                // The sheet is read through a Ref holder, so it can be assigned after this
                // listener is built. A null element just skips the dismiss.
                val dialog: AppCompatDialog? = (extra as Ref.ObjectRef<*>).element as BottomSheetDialog?
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
    }
}
