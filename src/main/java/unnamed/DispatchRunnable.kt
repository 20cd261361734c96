/*
 * Runs one UI-side action chosen by opCode, casting target and argument to whatever types that
 * branch expects. The code that posts the runnable must pair each opcode with matching objects, or
 * the cast throws ClassCastException when the runnable runs. Most branches forward the objects to
 * an activity, view model or service method. Any opcode without its own branch, not only the ones
 * shown, falls into the Wi-Fi connect-error check at the end.
 */
package unnamed

import android.view.View
import android.webkit.PermissionRequest

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.activity.DiagnoseAdvancedActivity
import com.bytedance.topgo.activity.DiagnoseProcessActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.SecurityCheckActivity
import com.bytedance.topgo.activity.adapter.GuestWifiRecordAdapter
import com.bytedance.topgo.base.BaseWebViewActivity
import com.bytedance.topgo.base.WebViewClientImpl
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.SecurityCheckResultBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.safemode.SafeModeActivity
import com.bytedance.topgo.service.UpgradeVersionService
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import com.bytedance.topgo.widget.FixTouchScrollview
import com.byteplus.sealsuite.R

import kotlin.jvm.internal.Ref

/**
 * opCode selects the branch; target and argument have no fixed types, and each branch gives them
 * their meaning.
 */
class DispatchRunnable(
    val opCode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (opCode) {
            // Ops 18 and 21 are not posted: the upgrade download success and the VPN service
            // reconnect run that work in their own lambdas. The
            // library ops (4, 7, 10, 12, 13, 17, 20) are the libraries' own: DispatchRunnableCopy.kt.
            0 -> {
                val activity = target as AboutActivity
                val event = argument as UploadProgressEvent
                activity.onUpgradeProgress(event)
            }
            1 -> {
                val activity = target as AboutActivity
                val result = argument as TextHolder
                activity.onInstallApk(result)
            }
            2 -> {
                val client = target as WebChromeClientImpl
                val request = argument as PermissionRequest
                BaseWebViewActivity.onWebPermissionRequest(client.activity, request)
            }
            3 -> {
                val container = target as Pkcs12Result
                (container.secondary as WebViewClientImpl).activity.mWebView.loadUrl(argument as String)
            }
            5 -> {
                val itemResult = target as DiagnoseItemResult
                val activity = argument as DiagnoseAdvancedActivity
                // Unlike op 6, this calls an instance method and also passes the activity as a
                // parameter.
                activity.handleItemComplete(itemResult, activity)
            }
            6 -> {
                val itemResult = target as DiagnoseItemResult
                val activity = argument as DiagnoseProcessActivity
                DiagnoseProcessActivity.handleItemComplete(itemResult, activity)
            }
            8 -> {
                val parent = target as View?
                if (parent != null) parent.setMinimumHeight((argument as FixTouchScrollview).getHeight() + 300)
            }
            9 -> {
                val fragment = target as GuestWifiInfoFragment
                val binding = fragment.mBinding
                // The row at position 0 holds the phone field, and it is null if the list has not
                // laid it out yet; in that case the early return skips all updates below.
                val viewHolder = (binding.rvList as RecyclerView).findViewHolderForAdapterPosition(0)
                if (viewHolder !is GuestWifiRecordAdapter.GuestInfoViewHolder) return
                val record = argument as GuestWifiRecordBean
                record.mobile
                val tag = fragment.TAG
                Logger2.formatTag(tag)
                val mobile = record.mobile
                if (mobile != null) {
                    // Splits at the first space, so "+44 123" gives code "+44" and phone "123";
                    // with no space, the code defaults to "+86" and the phone is the whole string.
                    val code = mobile.substringBefore(" ", "+86")
                    val phone = mobile.substringAfter(" ", mobile)
                    Logger2.formatTag(tag)
                    fragment.recordAdapter?.updateCurrentCountryCode(code)
                    viewHolder.itemBinding.etPhone.setText(phone)
                }
                // The select time and notifyDataSetChanged run even when mobile is null, so the
                // list still refreshes.
                fragment.recordAdapter?.setMSelectTime(System.currentTimeMillis())
                record.reason?.toInt()?.let { fragment.recordAdapter?.setMSelectReason(it) }
                fragment.recordAdapter?.notifyDataSetChanged()
            }
            11 -> {
                val activity = target as MainActivity
                val vpnSource = argument as Ref.ObjectRef<*>
                MainActivity.onVpnSourceResolved(activity, vpnSource)
            }
            14 -> {
                val activity = target as SafeModeActivity
                // Download-failure path: the dialog is dismissed before the toast so the progress
                // UI does not stay on screen.
                val progressDialog = activity.mProgressDialog
                if (progressDialog != null) progressDialog.dismiss()
                val tag = "SafeModeActivity"
                Logger2.logError(tag, "failed to download file" + argument, null)
                ToastUtils.showToast(0, TopGoApplication.instance.getString(R.string.upgrade_fail))
            }
            15 -> {
                val activity = target as SecurityCheckActivity
                val checkResult = argument as SecurityCheckResultBean
                activity.updateTotalResult(checkResult)
            }
            16 -> {
                val viewModel = target as SecurityConfigViewModel
                val checkResult = argument as SecurityCheckResultBean
                viewModel.securityCheckResult.value = checkResult
            }
            19 -> {
                val request = target as FragmentRequestAction
                // The argument is only concatenated into the log text; the user-facing message is
                // always the generic upgrade_fail string.
                Logger2.logError("UpgradeVersionService", "failed to download file" + argument, null)
                val errorMessage = TopGoApplication.instance.getString(R.string.upgrade_fail)
                request.service.reportError(errorMessage)
            }
            else -> {
                // Before reporting a failure, this re-checks whether the device is in fact on the
                // expected SSID and reports success if so.
                val helper = target as WifiHelper
                val manager = helper.wifiManager
                val expectedSsid = helper.currentSsid
                val isAlreadyConnected = CoroutineBuilders.isWifiConnected(manager, helper.connectivityManager, expectedSsid)
                LogUtils.appendAndLog(
                    StringBuilder("onConnectError double check  alreadyConnected = ").append(isAlreadyConnected).append(" ssid = "),
                    helper.currentSsid,
                    "WifiUtils"
                )
                if (isAlreadyConnected) {
                    val listener = helper.connectListener
                    if (listener != null) listener.onConnectSuccess()
                } else {
                    val listener = helper.connectListener
                    if (listener != null) listener.onConnectError(argument as WifiPeapConnErr?)
                }
                // Runs on both outcomes, ending the attempt by dropping the receiver and every
                // pending handler callback so no later timeout fires.
                WifiHelper.unregisterReceiverSafely(helper.activity, helper.connectionReceiver)
                helper.handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
