package unnamed

import android.content.Context
import android.graphics.Typeface
import android.location.Location
import android.media.projection.MediaProjection
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest

import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricPrompt
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.cast.capture.video.VideoRecorderManager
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
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.SecurityCheckResultBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.bytedance.topgo.safemode.SafeModeActivity
import com.bytedance.topgo.service.UpgradeVersionService
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import com.bytedance.topgo.widget.FixTouchScrollview
import com.byteplus.sealsuite.R

import java.io.File

import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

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
        // Any opCode not listed, including negatives and values above 21, runs the WifiHelper
        // branch.
        when (opCode) {
            0 -> {
                val activity = target as AboutActivity
                val event = argument as UploadProgressEvent
                AboutActivity.onUploadProgress(activity, event)
            }
            1 -> {
                val activity = target as AboutActivity
                val result = argument as TextHolder
                AboutActivity.handleInstallApk(activity, result)
            }
            2 -> {
                val client = target as WebChromeClientImpl
                val request = argument as PermissionRequest
                BaseWebViewActivity.onPermissionRequest(client.activity, request)
            }
            3 -> {
                // Loads the URL passed as argument into the web view held in the container's
                // secondary slot.
                val container = target as Pkcs12Result
                (container.secondary as WebViewClientImpl).webView.loadUrl(argument as String)
            }
            4 -> {
                val fragment = target as BiometricFragment
                val authResult = argument as BiometricPrompt.AuthenticationResult
                BiometricFragment.k(fragment, authResult)
            }
            5 -> {
                val itemResult = target as DiagnoseItemResult
                val activity = argument as DiagnoseAdvancedActivity
                // Here target is the item result and argument is the activity, the reverse of most
                // other ops.
                DiagnoseAdvancedActivity.handleItemComplete(itemResult, activity)
            }
            6 -> {
                val itemResult = target as DiagnoseItemResult
                val activity = argument as DiagnoseProcessActivity
                DiagnoseProcessActivity.handleItemComplete(itemResult, activity)
            }
            7 -> DispatchQueue.a(target as DispatchQueue, argument as Runnable?)
            8 -> {
                // Nothing happens when the parent view is null. Otherwise its minimum height
                // becomes the scroll view's height plus 300, so 1200 gives 1500.
                val parent = target as View?
                if (parent != null) parent.setMinimumHeight((argument as FixTouchScrollview).getHeight() + 300)
            }
            9 -> {
                val fragment = target as GuestWifiInfoFragment
                val binding = fragment.binding
                val viewHolder = (binding.tertiary as RecyclerView).findViewHolderForAdapterPosition(0)
                // Nothing is filled in unless the holder at position 0 is a GuestInfoViewHolder.
                if (viewHolder !is GuestWifiRecordAdapter.GuestInfoViewHolder) return
                val record = argument as GuestWifiRecordBean
                record.mobile
                val tag = fragment.logTag
                Logger2.formatTag(tag)
                val mobile = record.mobile
                // The stored mobile is split at a space into a country code and a number, with
                // "+86" supplied for the code.
                if (mobile != null) {
                    val code = mobile.substringBefore(" ", "+86")
                    val phone = mobile.substringAfter(" ", mobile)
                    Logger2.formatTag(tag)
                    fragment.recordAdapter?.updateCurrentCountryCode(code)
                    viewHolder.itemBinding.mobileInput.setText(phone)
                }
                fragment.recordAdapter?.setMSelectTime(System.currentTimeMillis())
                record.reason?.toInt()?.let { fragment.recordAdapter?.setMSelectReason(it) }
                // Redraws once, after all the selection fields are set.
                fragment.recordAdapter?.notifyDataSetChanged()
            }
            10 -> {
                val location = argument as Location
                val callback = target as Consumer<Location>
                LocationManagerCompat.a(callback, location)
            }
            11 -> {
                val activity = target as MainActivity
                val vpnSource = argument as Ref.ObjectRef<*>
                MainActivity.onVpnSourceResolved(activity, vpnSource)
            }
            12 -> {
                val initializer = target as ProfileInstallerInitializer
                val context = argument as Context
                ProfileInstallerInitializer.a(initializer, context)
            }
            13 -> {
                val callback = target as ResourcesCompat.FontCallback
                val font = argument as Typeface
                ResourcesCompat.FontCallback.a(callback, font)
            }
            14 -> {
                val activity = target as SafeModeActivity
                // The progress dialog is dismissed before the failure toast so it does not stay on
                // screen.
                val progressDialog = activity.mProgressDialog
                if (progressDialog != null) progressDialog.dismiss()
                val tag = activity.tag
                Logger2.logError(tag, "failed to download file" + argument, null)
                ToastUtils.showToast(0, TopGoApplication.f.getString(R.string.upgrade_fail))
            }
            15 -> {
                val activity = target as SecurityCheckActivity
                val checkResult = argument as SecurityCheckResultBean
                SecurityCheckActivity.invokeUpdateTotalResult(activity, checkResult)
            }
            16 -> {
                val viewModel = target as SecurityConfigViewModel
                val checkResult = argument as SecurityCheckResultBean
                SecurityConfigViewModel.postSecurityCheckResult(viewModel, checkResult)
            }
            17 -> {
                val pool = target as TrustedWebActivityServiceConnectionPool
                val uri = argument as Uri
                TrustedWebActivityServiceConnectionPool.a(pool, uri)
            }
            18 -> {
                val request = target as FragmentRequestAction
                Logger2.formatTag("UpgradeVersionService")
                val service = request.owner as UpgradeVersionService
                val apkPath = service.getApkPath()
                // The download is moved to apkPath first. The checksum below reads apkPath, so it
                // checks the moved file.
                File(argument as String).renameTo(File(apkPath))
                val md5 = service.vpnSetting.md5
                val fileMd5 = Md5Util.getFileMd5(apkPath)
                // The MD5 match ignores case. A null on either side counts as a failed download.
                if (fileMd5 != null && md5 != null && fileMd5.toLowerCase() == md5.toLowerCase()) {
                    EventBus.getDefault().post(TextHolder().apply { text = apkPath })
                    val message = TopGoApplication.f.getString(R.string.upgrade_download_success)
                    Logger2.formatTag("UpgradeVersionService")
                    // The notification with this id is cancelled, then the success notice is
                    // posted under the same id.
                    val notificationId = service.notificationId
                    NotificationManagerCompat.from(TopGoApplication.f).cancel(notificationId)
                    NotificationHelper.showNotification(notificationId, NotificationTextAction(message, 1))
                    if (message != null) ToastUtils.showToast(0, message)
                    Logger2.formatTag("UpgradeVersionService")
                } else {
                    service.reportError(TopGoApplication.f.getString(R.string.upgrade_fail))
                    Logger2.logError("UpgradeVersionService", "failed to download file, md5 is not correct", null)
                }
            }
            19 -> {
                val request = target as FragmentRequestAction
                // On download failure, argument is appended to the log text and the service
                // reports the generic upgrade failure.
                Logger2.logError("UpgradeVersionService", "failed to download file" + argument, null)
                val errorMessage = TopGoApplication.f.getString(R.string.upgrade_fail)
                (request.owner as UpgradeVersionService).reportError(errorMessage)
            }
            20 -> {
                val recorderManager = target as VideoRecorderManager
                val projection = argument as MediaProjection
                VideoRecorderManager.d(recorderManager, projection)
            }
            21 -> {
                val vpnService = target as WgaVpnService
                val vpnInfo = argument as VpnInfoBean
                // The arguments go in as (vpnInfo, service), the reverse of target and argument.
                WgaVpnService.invokeReConnectVpn(vpnInfo, vpnService)
            }
            else -> {
                // The connect-error path double checks the actual Wi-Fi state. If the expected
                // SSID is connected anyway, the listener gets success instead of the error.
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
                // Cleanup runs on both outcomes: the receiver is unregistered and all pending
                // handler callbacks and messages are removed.
                WifiHelper.unregisterReceiverSafely(helper.activity, helper.connectionReceiver)
                helper.handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
