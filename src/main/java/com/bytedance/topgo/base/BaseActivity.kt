/*
 * Base activity that connects a subclass view model's alert, logout and loading LiveData to
 * dialogs, opens a confirm screen for MFA pushes, and handles window flags, toolbar setup and
 * permission results. onCreate observes the model from initViewModel() and the push view model.
 * onResume creates a CommonEventReceiver, registers it on the default EventBus and sizes the
 * toolbar once; onPause unregisters it, so the receiver is only registered between resume and
 * pause. The loading dialog is cached and dropped once hidden, and the logout dialog is kept so a
 * second one is not stacked on a showing one.
 */
package com.bytedance.topgo.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MfaPushConfirmActivity
import com.bytedance.topgo.bean.LogoutReason
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import unnamed.AppGlobals
import unnamed.BaseViewModel
import unnamed.CommonEventReceiver
import unnamed.DialogClickAction
import unnamed.LoadingDialog
import unnamed.Logger2
import unnamed.PermissionHelper
import unnamed.PermissionCallback
import unnamed.SafeDialog
import unnamed.ToastUtils
import unnamed.ViewClickAction
import org.greenrobot.eventbus.EventBus
import unnamed.dp2px
import unnamed.isAlive

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Kept so showLogoutDialog can return early while this dialog is still showing.
     */
    private var mLogoutDialog: SafeDialog? = null
    protected var viewModel: BaseViewModel? = null

    var toolbarText: String? = null
        private set

    /**
     * Reused across showLoadingDialog calls; hideLoadingDialog nulls it after dismissing, so the
     * next show builds a fresh dialog with the cancelable flag asked for then.
     */
    var mLoadingDialog: LoadingDialog? = null

    private var mCommonEventReceiver: CommonEventReceiver? = null

    val mMfaPushViewModel: MfaPushConfirmViewModel by viewModels()

    open fun onToolbarBackBtnClicked(): Boolean {
        return false
    }

    /**
     * Subclasses return their model here; returning null means no alert, logout or loading
     * observers are attached in onCreate.
     */
    open fun initViewModel(): BaseViewModel? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        viewModel = initViewModel()
        viewModel?.let {
            it.alertMsg.observe(this) {
                showAlert(it)
            }
            it.logout.observe(this) {
                showLogoutDialog(it)
            }
            it.isShowLoading.observe(this) {
                if (it) {
                    showLoadingDialog()
                } else {
                    hideLoadingDialog()
                }
            }
        }
        // Observed with this activity as owner, so push lists arrive only while it is started and
        // stop after destroy.
        mMfaPushViewModel.mfaPushInfo.observe(this) {
            performMfaPushInfo(it)
        }
    }

    // Opens the confirm page for a new, unexpired push; expiredAt is in seconds
    fun performMfaPushInfo(list: List<MfaPushInfoBean>?) {
        // Only the first entry is used; any later entries in the list are ignored.
        if (list.isNullOrEmpty()) {
            return
        }
        val bean = list[0]
        // expiredAt is seconds and is scaled to compare with the millisecond clock, e.g. 1000
        // becomes 1,000,000 ms; a zero expiredAt is treated as no push and skipped.
        if (bean.expiredAt != 0L && System.currentTimeMillis() < bean.expiredAt * 1000L) {
            val pushState = AppGlobals.cache.getPushState()
            // The cached last message id stops LiveData redelivery, such as after re-observing,
            // from opening the same push twice.
            if (bean.messageId != pushState.lastMessageId) {
                // Recorded before launching, so the push counts as seen even if starting the
                // activity fails.
                AppGlobals.cache.getPushState().lastMessageId = bean.messageId
                if ("push_xiaomi_login" == bean.action) {
                    // This activity is named by string and launched through an explicit component;
                    // the return keeps the generic confirm page from opening as well.
                    val name = ComponentName(TopGoApplication.instance.packageName,
                        "com.bytedance.topgo.activity.MiScanLoginConfirmActivity")
                    val intent = Intent()
                    intent.component = name
                    intent.putExtra("push_info", bean)
                    startActivity(intent)
                    return
                }
                val intent = Intent(this, MfaPushConfirmActivity::class.java)
                intent.putExtra("push_info", bean)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the loading dialog from outliving the activity window.
        hideLoadingDialog()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume.
        mCommonEventReceiver?.let {
            EventBus.getDefault().unregister(it)
        }
    }

    fun initWindow(fullScreen: Boolean,
                   setTransparentStatusBar: Boolean,
                   setTranslucentNavigation: Boolean,
                   setDarkFont: Boolean) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (setTransparentStatusBar) {
            window.run {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                statusBarColor = Color.TRANSPARENT
            }
            val systemUiVisibility2 = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // Assigning replaces all earlier decorView UI flags, so the font bit below is applied
            // on top of only these two.
            window.decorView.systemUiVisibility = systemUiVisibility2
        }
        window.decorView.let {
            // set statusBar content font color
            var systemUiVisibility = it.systemUiVisibility

            // Flags 0x500 with setDarkFont true become 0x2500 through the LIGHT_STATUS_BAR bit
            // 0x2000; with false only that bit is cleared, leaving 0x500.
            systemUiVisibility = if (setDarkFont) {
                // set dark font
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // set white font
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            it.systemUiVisibility = systemUiVisibility
            if (setTranslucentNavigation) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
    }

    open fun showAlert(message: String?) {
        AlertDialogs.showAlertDialog(this, message, null, null)
    }

    @JvmOverloads
    fun showLoadingDialog(cancelable: Boolean = true) {
        // Returns without showing when isAlive reports false for this activity.
        if (!context.isAlive()) {
            return
        }
        var dialog: LoadingDialog? = null
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(this)
                mLoadingDialog?.setCancelable(cancelable)
            }
            dialog = mLoadingDialog
        } catch (e: Exception) {

        }
        dialog?.show()
    }

    fun hideLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                // Only a showing dialog is dismissed and cleared; one that exists but is not
                // showing stays cached.
                if (mLoadingDialog!!.isShowing) {
                    mLoadingDialog?.dismiss()
                    mLoadingDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLogoutDialog(pair: Pair<String, LogoutReason>?) {
        val message = pair?.first
        // A null pair or empty message does nothing.
        if (TextUtils.isEmpty(message)) {
            return
        }
        if (!context.isAlive()) {
            return
        }
        if (mLogoutDialog != null && mLogoutDialog?.isShowing == true) {
            return
        }

        // The confirm click goes to DialogClickAction with code 0 and the whole pair, so the
        // LogoutReason reaches the click handling.
        mLogoutDialog = AlertDialogs.buildCommonConfirmDialog(this, message, 4, null,
            TopGoApplication.instance.getString(R.string.dialog_logout_confirm), null,
            false, false, 0, 0, DialogClickAction(0, this, pair), null)
    }

    fun setToolbar(title: String?, showRight: Boolean) {
        toolbarText = title
        val back = findViewById<View>(R.id.toolbar_rl_back)
        if (back != null) {
            // The back view is optional; when present its click goes to ViewClickAction with code
            // 1.
            back.setOnClickListener(ViewClickAction(this, 1))
        }

        // The cast requires toolbar_tv_id to be present as a TextView, whereas the back and help
        // views are null-checked.
        val tvTitle = findViewById<View>(R.id.toolbar_tv_id) as TextView
        tvTitle.text = title

        if (!showRight) {
            val rlHelp = findViewById<View>(R.id.toolbar_rl_help)
            rlHelp?.visibility = View.GONE
        }
    }

    fun showToast(msg: String?) {
        ToastUtils.show(Toast.LENGTH_SHORT, msg)
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is built on each resume, and the previous one was unregistered in
        // onPause.
        mCommonEventReceiver = CommonEventReceiver(this@BaseActivity)
        mCommonEventReceiver?.let {
            if (!EventBus.getDefault().isRegistered(it)) {
                EventBus.getDefault().register(it)
            }
        }
        // Runs after the layout is set; the flag limits it to one pass per activity instance.
        adjustToolbarLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger2.v(logTag, "onRequestPermissionsResult")
        // Each handler claims only its own request code (1100 camera, 1103 storage, 1104
        // location); any other code falls through to super.
        if (onRequestPermissionsHandle(this, requestCode, permissions, grantResults, 1100,
                PermissionHelper.cameraListener, R.string.permission_label_camera, false)) return
        if (onRequestPermissionsHandle(this, requestCode, permissions, grantResults, 1103,
                PermissionHelper.storageListener, R.string.permission_label_write_sdcard, false)) return
        if (onRequestPermissionsHandle(this, requestCode, permissions, grantResults, 1104,
                PermissionHelper.locationListener, R.string.permission_label_location, false)) return
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val logTag = "BaseActivity"
    }

    private var hasAdjustToolbarLocation = false

    private fun adjustToolbarLocation() {
        if (hasAdjustToolbarLocation) {
            return
        }
        // Fallback of 30 px if the system status_bar_height lookup throws.
        var statusBarHeight = 30
        try {
            val context = applicationContext
            val res = context.resources
            val resId = res.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = res.getDimensionPixelSize(resId)
        } catch (e: Exception) {
        }
        // Set before the view lookup, so a layout without the wrapper is not searched again on
        // later resumes.
        hasAdjustToolbarLocation = true
        val toolbarWapperView = findViewById<View>(R.id.toolbarWarpperLl)
        if (toolbarWapperView != null) {
            Logger2.i(logTag)
            val params = toolbarWapperView.layoutParams
            // If dp2px returns 112 px for 56 dp and the status bar is 48 px, the wrapper becomes
            // 160 px tall, leaving room for content drawn under the status bar.
            params.height = dp2px(this, 56f) + statusBarHeight
            toolbarWapperView.layoutParams = params
        }
    }

    /**
     * Shows a centered short toast, then opens the app settings screen when openSettings is true.
     */
    fun showPermissionRequestToast(context: Context?, message: String?, openSettings: Boolean) {
        val callbackToast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        callbackToast.setGravity(Gravity.CENTER, 0, 0)
        callbackToast.show()
        if (openSettings) {
            PermissionHelper.openAppSettings(context)
        }
    }

    fun onRequestPermissionsHandle(context: Context?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray, handleRequestCode: Int, permissionListener: PermissionCallback?, permissionName: Int, showDenyToast: Boolean): Boolean {
        if (requestCode != handleRequestCode) {
            return false
        }
        // Only the first result is checked, and 0 is the granted value; an empty array, such as
        // from a cancelled request, counts as denied.
        if (grantResults.size > 0 && grantResults[0] == 0) {
            // Permission Granted
            if (permissionListener != null) {
                try {
                    // Exceptions from the allowed callback are swallowed, while the denied
                    // callback below is not wrapped.
                    permissionListener.onPermissionAllowed()
                } catch (e: Exception) {
                }
            }
        } else {
            // Permission Denied
            if (permissionListener != null) {
                permissionListener.onPermissionDenied()
            }
        }
        // True means the request code matched, whatever the grant outcome, which stops
        // onRequestPermissionsResult from trying later handlers.
        return true
    }

    /**
     * Returns the activity itself, letting members use context in the same way as an outside
     * Context.
     */
    val context: Context
        get() = this
}
