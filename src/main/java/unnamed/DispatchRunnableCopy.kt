/*
 * Defers one call. opCode, target and argument are fixed at construction, and run later picks one
 * static helper by opCode and passes it target and argument, each cast to the type that helper
 * takes. The constructing code must pair each opCode with objects of the right types. A mismatch
 * throws ClassCastException when run executes, not when the runnable is built. An opCode other
 * than 4, 7, 10, 12, 13, 17 or 20 makes run return without doing anything.
 */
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


// DispatchRunnable's library ops: copies of the lambdas androidx (BiometricFragment, lifecycle
// DispatchQueue, LocationManagerCompat, ProfileInstallerInitializer, ResourcesCompat.FontCallback,
// TrustedWebActivityServiceConnectionPool) and the cast SDK (VideoRecorderManager) post themselves.
// Out of the build (copy of androidx).
class DispatchRunnableCopy(
    val opCode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * run catches nothing, so an exception from a cast or a helper reaches whatever thread or
     * executor runs it.
     */
    override fun run() {
        when (opCode) {
            4 -> {
                val fragment = target as BiometricFragment
                val authResult = argument as BiometricPrompt.AuthenticationResult
                BiometricFragment.k(fragment, authResult)
            }
            // Only this branch casts to a nullable type, so a null argument reaches the helper. In
            // the other branches a null argument fails the cast before any helper is called.
            7 -> DispatchQueue.a(target as DispatchQueue, argument as Runnable?)
            10 -> {
                val location = argument as Location
                // Because of generic erasure only Consumer is checked at runtime; a Consumer of
                // another type passes the cast.
                val callback = target as Consumer<Location>
                LocationManagerCompat.a(callback, location)
            }
            12 -> {
                val initializer = target as ProfileInstallerInitializer
                // The argument must be a Context. Every branch passes target first and argument
                // second.
                val context = argument as Context
                ProfileInstallerInitializer.a(initializer, context)
            }
            13 -> {
                val callback = target as ResourcesCompat.FontCallback
                val font = argument as Typeface
                ResourcesCompat.FontCallback.a(callback, font)
            }
            17 -> {
                // target and argument are read once per run call, so running the same instance
                // twice repeats the call.
                val pool = target as TrustedWebActivityServiceConnectionPool
                val uri = argument as Uri
                TrustedWebActivityServiceConnectionPool.a(pool, uri)
            }
            20 -> {
                val recorderManager = target as VideoRecorderManager
                val projection = argument as MediaProjection
                VideoRecorderManager.d(recorderManager, projection)
            }
        }
    }
}
