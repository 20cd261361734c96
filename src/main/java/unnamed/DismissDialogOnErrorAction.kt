/*
 * Error callback that dismisses whatever dialog the shared reference holds when invoked; if the
 * reference is still null, nothing happens.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissDialogOnErrorAction(private val dialogRef: Ref.ObjectRef<BottomSheetDialog?>) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        dialogRef.element?.dismiss()
    }
}
