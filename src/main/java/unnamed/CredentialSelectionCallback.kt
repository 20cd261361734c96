/*
 * Resumes a coroutine that is waiting for a credential choice with the selected item, then
 * dismisses the bottom sheet held in the shared reference; a null sheet is skipped.
 */
package unnamed

import com.bytedance.fido_sdk.api.IAuthApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import com.google.android.material.bottomsheet.BottomSheetDialog

class CredentialSelectionCallback(
    val authenticator: CancellableContinuation<IAuthApi.CredentialSelectionItem>,
    val selectionRef: Ref.ObjectRef<*>
) : ResultCallback {

    override fun onResult(selection: Any?) {
        val item = selection as IAuthApi.CredentialSelectionItem
        val ref = selectionRef as Ref.ObjectRef<BottomSheetDialog?>
        authenticator.resume(item, DismissDialogOnErrorAction(ref))
        ref.element?.dismiss()
    }
}
