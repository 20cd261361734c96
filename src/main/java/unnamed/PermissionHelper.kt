/*
 * Checks and requests runtime permissions and opens the app's settings page. The three listener
 * fields are process-wide slots that requestPermission fills, so the later result can find the
 * listener waiting on it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions: the listener waiting on each request (camera 1100, storage 1103, location
 * 1104; BaseActivity hands the result to it) and the app's settings page.
 */
object PermissionHelper {
    /**
     * There is one slot per request code, so a second camera request made before the first is
     * answered replaces the first listener.
     */
    @JvmField
    var cameraListener: PermissionCallback? = null

    @JvmField
    var storageListener: PermissionCallback? = null

    @JvmField
    var locationListener: PermissionCallback? = null

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** Keeps the listener for the request code, then asks for the permission. */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String, requestCode: Int, listener: PermissionCallback?) {
        // Any other request code stores no listener, but the permission is still requested.
        when (requestCode) {
            1100 -> cameraListener = listener
            1103 -> storageListener = listener
            1104 -> locationListener = listener
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    @JvmStatic
    fun openAppSettings(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // NEW_TASK is added because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
