package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.AlarmPhoneNumActivity
import com.bytedance.topgo.activity.AppListActivity
import com.bytedance.topgo.activity.CastSourceActivity
import com.bytedance.topgo.activity.DeviceRegisterActivity
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.activity.EmployeeWifiHomeActivity
import com.bytedance.topgo.activity.FeedbackActivity
import com.bytedance.topgo.activity.GuestWifiApplyActivity
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.SecurityCheckActivity
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.activity.WiredLanActivity
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.byteplus.sealsuite.R
import com.byteplus.sealsuite.databinding.DialogHomeGuestWifiBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

object DeepLinkRouter {
    /**
     * Picks the login screen from the global "login_version" value: exactly "v1" opens
     * LoginV2Activity, and anything else, including a missing value, opens LoginActivity.
     * clearTask makes the login screen the root of a fresh task, and needRefresh only adds the
     * need_refresh_data extra; both default to false.
     */
    fun startLoginActivity(ctx: Context, clearTask: Boolean = false, needRefresh: Boolean = false) {
        AppPrefs.getInstance()
        val intent = if ("v1" == AppPrefs.getGlobalString("login_version")) {
            Intent(ctx, LoginV2Activity::class.java)
        } else {
            Intent(ctx, LoginActivity::class.java)
        }
        if (clearTask) {
            intent.addFlags(32768 or Intent.FLAG_ACTIVITY_NEW_TASK) // FLAG_ACTIVITY_CLEAR_TASK
        }
        if (needRefresh) {
            intent.putExtra("need_refresh_data", true)
        }
        ctx.startActivity(intent)
    }

    /**
     * Opens the app's notification settings page, falling back to the app details page when that
     * launch throws.
     */
    fun openNotificationSettings(ctx: BaseActivity) {
        val intent = Intent()
        // Any exception from the first launch, such as no activity handling the action, falls
        // through to the catch block.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            } else {
                // Below API 26 the literal action string is used, with app_package and app_uid
                // extras in place of the platform constants.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", ctx.packageName)
                intent.putExtra("app_uid", ctx.applicationInfo.uid)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // The same intent object is reused, so the extras set above stay on it, and the app
            // details page is addressed by the package: URI. An exception thrown here is not
            // caught and reaches the caller.
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.putExtra("package", ctx.packageName)
            intent.data = Uri.fromParts("package", ctx.packageName, null)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }
    }

    @JvmStatic
    fun handleLink(ctx: Context, link: String, title: String?): Boolean {
        var intent: Intent? = null
        if (link.isNotEmpty()) {
            if (isSupportedAppScheme(link)) {
                // With no server URL stored, every app-scheme link goes to ActivateActivity
                // whatever its path, and login state is not consulted. The link is attached as
                // data only when it contains "activate".
                if (TextUtils.isEmpty(DomainHelper.getServerUrl())) {
                    intent = Intent(ctx, ActivateActivity::class.java)
                    if (link.contains("activate", false)) {
                        intent.data = Uri.parse(link)
                    }
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (ctx !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                    return true
                }
                AppPrefs.getInstance()
                // Logged-out users only reach the login-side targets below. Keywords are plain
                // substring checks anywhere in the link and the first matching branch wins, so
                // order matters: corplink/login_done must come before the broader login check, and
                // any link containing scan opens the scanner even if it also holds another
                // keyword.
                if (!AppPrefs.getUserBoolean("lgn")) {
                    when {
                        link.contains("scan", false) -> {
                            intent = Intent(ctx, ScannerNativeActivity::class.java)
                        }
                        link.contains("corplink/login_done", false) -> {
                            intent = Intent(ctx, LoginV2Activity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("login", false) -> {
                            AppPrefs.getInstance()
                            intent = if ("v1" == AppPrefs.getGlobalString("login_version")) {
                                Intent(ctx, LoginV2Activity::class.java)
                            } else {
                                Intent(ctx, LoginActivity::class.java)
                            }
                            intent.data = Uri.parse(link)
                        }
                        link.contains("knock", false) -> {
                            intent = Intent(ctx, LoginError404Activity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("splash", false) -> {
                            intent = Intent(ctx, SplashActivity::class.java)
                        }
                        link.contains("passkey/callback", false) -> {
                            intent = Intent(ctx, LoginV2Activity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("passkey/mfa/callback", false) -> {
                            intent = Intent(ctx, LoginV2MfaActivity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("activate", false) -> {
                            intent = Intent(ctx, ActivateActivity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        else -> {}
                    }
                } else {
                    // Logged-in table; again the first substring match wins, and a link matching
                    // none leaves intent null.
                    when {
                        link.contains("security_check", false) -> {
                            intent = Intent(ctx, SecurityCheckActivity::class.java)
                        }
                        link.contains("network_diagnose", false) -> {
                            intent = Intent(ctx, DiagnoseEntryActivity::class.java)
                        }
                        link.contains("scan", false) -> {
                            intent = Intent(ctx, ScannerNativeActivity::class.java)
                        }
                        link.contains("guest_wifi", false) -> {
                            // The cast yields null when nothing is stored, and in that case no
                            // license check runs and the apply page opens.
                            val wifiSettingBean = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as WifiSettingBean?
                            if (wifiSettingBean != null) {
                                // Status -1 defers to the enable flag, and any other status counts
                                // as active only when it is 0. For example, status 2 makes
                                // notActive true and shows the expired text, status -1 with enable
                                // null shows the not-active text, and a null guestSetting also
                                // counts as not active.
                                val notActive = if (wifiSettingBean.guestSetting?.status == -1) {
                                    wifiSettingBean.guestSetting?.enable != true
                                } else {
                                    wifiSettingBean.guestSetting?.status != 0
                                }
                                if (notActive) {
                                    val messageStrRes = if (wifiSettingBean.guestSetting?.status == 2) {
                                        R.string.license_guest_expired_tips
                                    } else {
                                        R.string.license_wifi_not_active_tips
                                    }
                                    ToastUtils.showToast(messageStrRes)
                                    return false
                                }
                                // QR-only guest access without input fields: show the bottom sheet instead
                                if (wifiSettingBean.guestSetting?.enableQR == true &&
                                    wifiSettingBean.guestSetting?.enablePass == false &&
                                    wifiSettingBean.guestSetting?.inputTypes.isNullOrEmpty()) {
                                    // The bottom sheet needs an Activity, so from any other
                                    // context nothing is shown and false is returned.
                                    if (ctx is Activity) {
                                        val contentView = DialogHomeGuestWifiBinding.inflate(LayoutInflater.from(ctx))
                                        // Declared before the dialog exists so the click listener
                                        // can capture it. It is assigned right after show, so the
                                        // help button dismisses the sheet before opening the
                                        // scanner.
                                        var bottomSheetDialog: BottomSheetDialog? = null
                                        contentView.btnGuestHomeHelp.setOnClickListener {
                                            bottomSheetDialog?.dismiss()
                                            ctx.startActivity(Intent(ctx, ScannerNativeActivity::class.java))
                                        }
                                        val dialog = BottomSheetDialog(ctx, R.style.CustomBottomSheetDialog)
                                        dialog.setCanceledOnTouchOutside(true)
                                        dialog.setCancelable(true)
                                        dialog.setContentView(contentView.root)
                                        dialog.show()
                                        bottomSheetDialog = dialog
                                        return true // Modal shown
                                    }
                                    return false
                                }
                            }
                            // Reached when no settings are stored, or when guest access is active
                            // but is not QR-only.
                            intent = Intent(ctx, GuestWifiApplyActivity::class.java)
                        }
                        link.contains("employee_wifi", false) -> {
                            val wifiSettingBean2 = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as WifiSettingBean?
                            if (wifiSettingBean2 != null) {
                                // Same activation rule as the guest case, applied to
                                // employeeSetting, with its own expired text for status 2. There
                                // is no bottom sheet path here, so an active or missing setting
                                // always opens EmployeeWifiHomeActivity.
                                val notActive = if (wifiSettingBean2.employeeSetting?.status == -1) {
                                    wifiSettingBean2.employeeSetting?.enable != true
                                } else {
                                    wifiSettingBean2.employeeSetting?.status != 0
                                }
                                if (notActive) {
                                    val messageIntRes = if (wifiSettingBean2.employeeSetting?.status == 2) {
                                        R.string.license_employee_expired_tips
                                    } else {
                                        R.string.license_wifi_not_active_tips
                                    }
                                    ToastUtils.showToast(messageIntRes)
                                    return false
                                }
                            }
                            intent = Intent(ctx, EmployeeWifiHomeActivity::class.java)
                        }
                        link.contains("index", false) -> {
                            intent = Intent(ctx, MainActivity::class.java)
                        }
                        link.contains("wired", false) -> {
                            val wifiSettingBean3 = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null) as WifiSettingBean?
                            if (wifiSettingBean3 == null || wifiSettingBean3.wiredSetting?.status == 0) {
                                if (wifiSettingBean3?.wiredSetting?.hidePassword == true) {
                                    val messageIntRes2 = if (wifiSettingBean3?.wiredSetting?.status == 2) {
                                        R.string.license_wired_expired_tips
                                    } else {
                                        R.string.license_wifi_not_active_tips
                                    }
                                    ToastUtils.showToast(messageIntRes2)
                                    return false
                                } else {
                                    intent = Intent(ctx, WiredLanActivity::class.java)
                                }
                            } else {
                                val messageIntRes3 = if (wifiSettingBean3.wiredSetting?.status == 2) {
                                    R.string.license_wired_expired_tips
                                } else {
                                    R.string.license_wifi_not_active_tips
                                }
                                ToastUtils.showToast(messageIntRes3)
                                return false
                            }
                        }
                        // vpn/connect, page/setting and miren links all open MainActivity with the
                        // full link as data, so MainActivity reads the path itself.
                        link.contains("vpn/connect", false) -> {
                            intent = Intent(ctx, MainActivity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("page/setting", false) -> {
                            intent = Intent(ctx, MainActivity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("knock", false) -> {
                            intent = Intent(ctx, LoginError404Activity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        // Opens the web view at the server URL plus /h5/help/, with the title
                        // taken from app resources rather than from the title argument.
                        link.contains("help", false) -> {
                            intent = Intent(ctx, CommonWebviewActivity::class.java)
                            intent.putExtra("title", TopGoApplication.instance.getString(R.string.home_drawer_menu_item_help))
                            intent.putExtra("url", DomainHelper.getServerUrl() + "/h5/help/")
                            intent.putExtra("from_splash", false)
                        }
                        link.contains("splash", false) -> {
                            intent = Intent(ctx, SplashActivity::class.java)
                        }
                        // Only logs, so intent stays null and the SplashActivity fallback below is
                        // started.
                        link.contains("elecard", false) -> {
                            Logger2.i("CustomRouterImpl")
                        }
                        link.contains("miren", false) -> {
                            Logger2.v("RouterManager", "miren link = $link")
                            intent = Intent(ctx, MainActivity::class.java)
                            intent.data = Uri.parse(link)
                        }
                        link.contains("cast_screen", false) -> {
                            intent = Intent(ctx, CastSourceActivity::class.java)
                        }
                        // alarm_number is the only app-scheme target that receives the caller's
                        // title.
                        link.contains("alarm_number", false) -> {
                            intent = Intent(ctx, AlarmPhoneNumActivity::class.java)
                            intent.putExtra("title", title)
                        }
                        link.contains("feedback", false) -> {
                            intent = Intent(ctx, FeedbackActivity::class.java)
                        }
                        link.contains("page/all_app", false) -> {
                            intent = Intent(ctx, AppListActivity::class.java)
                        }
                        link.contains("trust_device", false) -> {
                            intent = Intent(ctx, DeviceRegisterActivity::class.java)
                        }
                        // Only the security settings action is launched from the action query
                        // parameter. Any other or missing action leaves intent null and falls back
                        // to SplashActivity.
                        link.contains("open/system_page", false) -> {
                            var action: String? = null
                            val uri = Uri.parse(link)
                            action = uri.getQueryParameter("action")
                            if (!TextUtils.isEmpty(action)) {
                                if (action == Settings.ACTION_SECURITY_SETTINGS) {
                                    intent = Intent(action)
                                }
                            }
                        }
                    }
                }
                // NEW_TASK is added only to a matched intent started from a non-Activity context.
                if (ctx !is Activity && intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // With no matching keyword, SplashActivity is started.
                ctx.startActivity(intent ?: Intent(ctx, SplashActivity::class.java))
            } else if (link.startsWith("http://", false) || link.startsWith("https://", false)) {
                intent = Intent(ctx, CommonWebviewActivity::class.java)
                if (ctx !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val uri2 = Uri.parse(link)
                // buildUpon keeps the existing query and appends lang at the end. For example, a
                // link whose query is a=1 ends up with a=1&lang= and the device language. A lang
                // parameter already in the link is not replaced, so it appears twice.
                val builder = uri2.buildUpon()
                builder.appendQueryParameter("lang", DeviceUtils.getLanguage(TopGoApplication.instance))
                val newUri = builder.build().toString()
                intent.putExtra("title", title)
                intent.putExtra("url", newUri)
                intent.putExtra("from_splash", false)
                ctx.startActivity(intent)
            } else if (link.startsWith("lark://", false)) {
                // The viewer is started only if some app resolves the intent, and the method
                // returns false either way.
                val larkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                if (larkIntent.resolveActivity(ctx.packageManager) != null) {
                    ctx.startActivity(larkIntent)
                }
                return false
            } else {
                return false
            }
            // Reached only after an app-scheme or web launch.
            return true
        }
        return false
    }

    @JvmStatic
    fun isSupportedAppScheme(link: String?): Boolean {
        if (!link.isNullOrEmpty()) {
            val res = link.lowercase(Locale.ROOT).startsWith("corplink://", false) ||
                      link.lowercase(Locale.ROOT).startsWith("feilian://", false) ||
                      link.lowercase(Locale.ROOT).startsWith("sealsuite://", false) ||
                      link.lowercase(Locale.ROOT).startsWith("seal://", false) ||
                      link.lowercase(Locale.ROOT).startsWith("sealsuitex://", false)
            return res
        }
        return false
    }

    /** Opens the URL in whichever app views it (the browser); with none, nothing is started. */
    @JvmStatic
    fun openByActionView(ctx: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Launch errors are logged and swallowed, so callers get no signal that nothing opened.
        try {
            if (intent.resolveActivity(ctx.packageManager) != null) {
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger2.logError("RouterManager", "openByActionView failed to start any Activity", e)
        }
    }

    /**
     * Passes an empty title and ignores whether a route was taken.
     */
    fun routeLink(ctx: Context, link: String) {
        Logger2.i("RouterManager")
        handleLink(ctx, link, "")
    }

    /**
     * Sets login_code_verifier to false, then starts MainActivity as the root of a new task with
     * the from_login extra. The same clear-task flag is used as for the login screen. Finally it
     * finishes the calling activity.
     */
    @JvmStatic
    fun finishToMain(ctx: Activity, fromLogin: Boolean) {
        KeyValueStore.getInstance().set("login_code_verifier", false)
        val intent = Intent(ctx, MainActivity::class.java)
        intent.addFlags(32768 or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("from_login", fromLogin)
        ctx.startActivity(intent)
        ctx.finish()
    }
}
