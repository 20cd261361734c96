package unnamed

import android.view.View
import android.webkit.PermissionRequest

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.DiagnoseProcessActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.BaseWebViewActivity
import com.bytedance.topgo.base.WebViewClientImpl
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.safemode.SafeModeActivity
import com.bytedance.topgo.widget.FixTouchScrollview
import com.byteplus.sealsuite.R

import kotlin.jvm.internal.Ref

/**
 * Runs one of several callbacks chosen by opCode. target and argument are cast to the types that
 * opCode expects, and a mismatch throws ClassCastException when run.
 */
class DispatchRunnable(
    val opCode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (opCode) {
            // Ops 0, 1, 5, 9, 15, 16, 18, 19, 21 and up are not posted: those screens and
            // services (about, web view, diagnose, guest Wi-Fi, security check, upgrade, VPN
            // service, Wi-Fi helper) run that work in their own lambdas. The library ops (4, 7, 10,
            // 12, 13, 17, 20) are the libraries' own: DispatchRunnableCopy.kt.
            2 -> {
                val client = target as WebChromeClientImpl
                val request = argument as PermissionRequest
                BaseWebViewActivity.onWebPermissionRequest(client.activity, request)
            }
            3 -> {
                // Loads the URL passed as argument into the web view held in the container's
                // secondary slot.
                val container = target as Pkcs12Result
                (container.secondary as WebViewClientImpl).activity.mWebView.loadUrl(argument as String)
            }
            6 -> {
                val itemResult = target as DiagnoseItemResult
                val activity = argument as DiagnoseProcessActivity
                DiagnoseProcessActivity.handleItemComplete(itemResult, activity)
            }
            8 -> {
                // Nothing happens when the parent view is null. Otherwise its minimum height
                // becomes the scroll view's height plus 300, so 1200 gives 1500.
                val parent = target as View?
                if (parent != null) parent.setMinimumHeight((argument as FixTouchScrollview).getHeight() + 300)
            }
            11 -> {
                val activity = target as MainActivity
                val vpnSource = argument as Ref.ObjectRef<*>
                MainActivity.onVpnSourceResolved(activity, vpnSource)
            }
            14 -> {
                val activity = target as SafeModeActivity
                // The progress dialog is dismissed before the failure toast so it does not stay on
                // screen.
                val progressDialog = activity.mProgressDialog
                if (progressDialog != null) progressDialog.dismiss()
                val tag = "SafeModeActivity"
                Logger2.logError(tag, "failed to download file" + argument, null)
                ToastUtils.showToast(0, TopGoApplication.f.getString(R.string.upgrade_fail))
            }
        }
    }
}
