/*
 * Suspends until the user taps a passkey credential in a bottom sheet listing the candidates, then
 * resumes with that item. If the coroutine is cancelled, the sheet is dismissed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.byteplus.sealsuite.R
import com.bytedance.fido_sdk.api.IAuthApi
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.material.bottomsheet.BottomSheetDialog

internal suspend fun LoginV2Activity.pickPasskeyCredential(
    candidates: List<IAuthApi.CredentialSelectionItem>
): IAuthApi.CredentialSelectionItem = suspendCancellableCoroutine { cont ->

    var dialog: BottomSheetDialog? = null

    // Closing only dismisses the sheet and does not resume the continuation.
    class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            dialog?.dismiss()
        }
    }

    val binding = CredentialSelectBinding.inflate(LayoutInflater.from(this))
    binding.title.text =
        this@pickPasskeyCredential.getString(R.string.passkey_credential_select_title)
    binding.close.setOnClickListener(CloseClickListener())
    val adapter = CredentialSelectionAdapter(candidates)
    // The sheet is dismissed before resuming, and the picked value is cast to a credential item.
    adapter.selectedItem = ResultCallback {
        dialog?.dismiss()
        cont.resume(it as IAuthApi.CredentialSelectionItem)
    }
    binding.list.let {
        it.adapter = adapter
        it.addItemDecoration(
            ListDividerDecoration(
                0.5f,
                R.color.line_color
            )
        )
    }
    // The listeners read dialog when they run, not when they are created, so assigning it after
    // they are created still lets them dismiss it.
    dialog = BottomSheetDialog(this@pickPasskeyCredential, R.style.CustomBottomSheetDialog)
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.setContentView(binding.root)
    dialog.show()
    // Dismissal is wrapped in runCatching because exceptions must not escape a cancellation
    // handler.
    cont.invokeOnCancellation {
        runCatching {
            dialog?.dismiss()
        }
    }
}
