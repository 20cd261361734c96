/*
 * Dispatches HomeFragment reactions on a type code fixed at construction, so one class serves as
 * several distinct callbacks. As a ResultCallback it can open the OTP bottom sheet, confirm an OTP
 * deletion, re-request the MFA type, install a PKCS12 certificate from preferences, open a tapped
 * banner link, or start the VPN. As a FragmentResultListener it either refreshes the OTP list or
 * hides the soft keyboard. Every handler reads and writes state owned by the fragment, such as its
 * cached dialog, view models and bindings.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.security.KeyChain
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.DrawableCenterTextView
import com.byteplus.sealsuite.R

/**
 * The same type value is read by both interfaces on their own terms: code 5 falls to the else
 * branch in onResult, but it refreshes OTPs in onFragmentResult.
 */
class HomeFragmentCallback(val fragment: HomeFragment,
    val type: Int
) : ResultCallback, FragmentResultListener {

    override fun onResult(result: Any?) {
        when (type) {
            0 -> {
                val canDel = result as Boolean
                val home = fragment
                val dialog = home.pendingListener
                // A sheet is built only when none exists or the cached one is hidden, so repeated
                // results never stack a second sheet over a visible one.
                if (dialog == null || !dialog.isShowing) {
                    val view = LayoutInflater.from(home.activity)
                        .inflate(R.layout.layout_otp_bottom_sheet, null, false)
                    // Each required child is looked up by id, and a missing view throws
                    // NullPointerException naming its resource, so a layout that drops one fails
                    // here.
                    val listener = ViewBindings.findChildViewById<Button>(view, R.id.btn_login_bottom_sheet)
                    if (listener == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.btn_login_bottom_sheet)
                        )
                    }
                    val chapterList = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_login_bottom_sheet)
                    if (chapterList == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.ll_login_bottom_sheet)
                        )
                    }
                    val tvOtpEdit = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_otp_edit)
                    if (tvOtpEdit == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_otp_edit)
                        )
                    }
                    val tvOtpMigration = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_otp_migration)
                    if (tvOtpMigration == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_otp_migration)
                        )
                    }
                    val tvOtpScan = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_otp_scan)
                    if (tvOtpScan == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_otp_scan)
                        )
                    }
                    val page = view as ConstraintLayout
                    // Only edit and migration depend on canDel; scan and the login button always
                    // stay visible. For example, canDel false hides both of those entries.
                    tvOtpEdit.visibility = if (canDel) View.VISIBLE else View.GONE
                    tvOtpMigration.visibility = if (canDel) View.VISIBLE else View.GONE
                    // Codes 4 to 7 tell HomeFragmentClickListener which action each view triggers.
                    tvOtpEdit.setOnClickListener(
                        HomeFragmentClickListener(
                            home, 4
                        )
                    )
                    tvOtpMigration.setOnClickListener(
                        HomeFragmentClickListener(
                            home, 5
                        )
                    )
                    tvOtpScan.setOnClickListener(
                        HomeFragmentClickListener(
                            home, 6
                        )
                    )
                    listener.setOnClickListener(
                        HomeFragmentClickListener(
                            home, 7
                        )
                    )
                    // The dialog is created once and cached on the fragment; if the fragment has
                    // no activity, none is created and the let below does nothing.
                    if (home.pendingListener == null) {
                        home.activity?.let {
                            home.pendingListener = BottomSheetDialog(it)
                        }
                    }
                    home.pendingListener?.let {
                        it.setCanceledOnTouchOutside(true)
                        it.setCancelable(true)
                        it.setContentView(page)
                        (page.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
                        it.show()
                    }
                }
            }

            1 -> {
                val dialog = result as OTPBean
                val home = fragment
                val textColor = home.resources.getColor(R.color.text_title_black)
                val negativeColor = home.resources.getColor(R.color.dialog_red_color)
                // The message is the account label, a space, the issuer, then a line break and the
                // email. Confirm goes to DeleteOtpClickListener with code 3 and this bean, and
                // cancel goes to a NoOpClickListener.
                AlertDialogs.buildCommonConfirmDialog(
                    home.activity,
                    StringBuilder().apply {
                        append(home.getString(R.string.otp_delete_dialog_account))
                            .append(" ")
                            .append(dialog.issuer)
                            .append(" \n")
                            .append(dialog.email)
                    }.toString(),
                    4,
                    home.getString(R.string.otp_delete_dialog_title),
                    home.getString(R.string.otp_delete_dialog_del),
                    home.getString(R.string.dialog_cancel),
                    true,
                    false,
                    textColor,
                    negativeColor,
                    DeleteOtpClickListener(3, home, dialog),
                    NoOpClickListener(10),
                )
            }

            2 -> {
                // The cast result is not used; every call re-requests the MFA type with the
                // get_otp key.
                val otpBean = result as OTPBean?
                fragment.mfaViewModel.getMfaType("get_otp")
            }

            3 -> {
                val installed = result as Boolean?
                val home = fragment
                val prefs = home.prefsLazyA.value
                // The install is attempted only while the cert config is not yet marked
                // successful.
                if (!prefs.isCertConfigSuccess()) {
                    val pk12Base64 = prefs.getPk12()
                    if (TextUtils.isEmpty(pk12Base64)) {
                        Logger2.logError(home.TAG, "failed to install wifi cert pk12 = $pk12Base64", null as Throwable?)
                    } else {
                        var pk12Raw: ByteArray? = null
                        try {
                            // Flag 0 is Base64.DEFAULT. A malformed string throws, and the handler
                            // returns without trying the install.
                            val decoded = Base64.decode(pk12Base64, 0)
                            pk12Raw = decoded
                        } catch (e: Exception) {
                            Logger2.logError(home.TAG, "failed to base64 decode pk12", e)
                            return
                        }
                        if (pk12Raw == null) {
                            Logger2.logError(home.TAG, "wifi cert is null", null as Throwable?)
                        } else {
                            try {
                                val intent = KeyChain.createInstallIntent()
                                intent.putExtra("PKCS12", pk12Raw)
                                AppPrefs.getInstance()
                                var activateCode = AppPrefs.getGlobalString("activate_code")
                                // A null activation code makes !! throw, and that
                                // NullPointerException is caught below and logged as a parse
                                // failure.
                                activateCode = Md5Util.md5(activateCode!!)
                                intent.putExtra("name", activateCode)
                                // Request code 101 marks this install when its result returns to
                                // the fragment.
                                home.startActivityForResult(intent, 101)
                            } catch (e: Exception) {
                                Logger2.logError(home.TAG, "failed to parse pk12", e)
                            }
                        }
                    }
                }
            }

            4 -> {
                val url = result as String?
                if (!TextUtils.isEmpty(url)) {
                    val home = fragment
                    home.homeViewModel.reportClickBanner(url!!)
                    val activity = home.activity
                    if (activity != null) {
                        DeepLinkRouter.routeLink(activity, url)
                    }
                }
            }

            else -> {
                // Every type other than 0 to 4 lands here. The result is not used, and nothing
                // happens unless the host is MainActivity.
                val connect = result as Boolean?
                val home = fragment
                val activity = home.activity
                if (activity is MainActivity) {
                    home.homeViewModel.isAlreadyShowNeworkChangeTips = false
                    // The switch and chart are set to the connected look before connectVpn is
                    // called, and fixVpnStatus runs last.
                    home.vpnCardBinding.switchVpn.setCheckedNoEvent(true)
                    home.vpnCardBinding.vChart.setLineColor(Color.parseColor("#FF20E79B"))
                    activity.connectVpn()
                    home.fixVpnStatus()
                }
            }
        }
    }

    /**
     * Key and bundle are not read; only type decides the action.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) {
        when (type) {
            5 -> {
                fragment.homeViewModel.getOtp()
            }

            else -> {
                val home = fragment
                // Any type other than 5 just hides the soft keyboard via the root layout.
                BigNumber.hideSoftInput(home.binding.rootLayout)
            }
        }
    }
}
