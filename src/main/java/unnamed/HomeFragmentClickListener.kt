package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.OTPMigrationActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.VpnChartActivity
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaUserPreference
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.viewmodel.ZtnaNodeViewModel
import com.byteplus.sealsuite.R

/**
 * k picks the action; 0 to 9 have their own branches, and any other value applies the guest Wi-Fi
 * setting.
 */
class HomeFragmentClickListener(private val fragment: HomeFragment, private val k: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (k) {
            0 -> {
                // Nothing starts when the fragment has no activity.
                fragment.activity?.let {
                    val intent = Intent(it, VpnChartActivity::class.java )
                    it.startActivity(intent)
                }
            }

            1 -> {
                val intent = Intent(fragment.activity, ScannerNativeActivity::class.java)
                // An empty from_page marks a plain scan, unlike the "add_otp" value in case 6.
                intent.putExtra("from_page", "")
                fragment.startActivity(intent)
            }

            // The cast throws if the host activity is not a MainActivity.
            2 -> {
                (fragment.activity as MainActivity).openDrawLayout()
            }

            3 -> {
                // Comparing with true treats a null proxyEnable as off.
                val isVpnProxy = (fragment.prefsLazyB.value as ZtnaUserPreference).proxyEnable == true
                Logger2.trace(fragment.TAG)
                // With isVpnNotActive() true and proxy off, only the expired-license toast is
                // shown.
                if (!fragment.isVpnNotActive() || isVpnProxy) {
                    // A null location list counts as 0. If the setup is split-only, or either mode
                    // has at most one location (for example 3 SPLIT and 1 FULL), a non-proxy user
                    // goes to the settings screen instead of the dialog. A proxy user still gets
                    // the dialog.
                    if (fragment.homeViewModel.vpnSplitOnly || (VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.SPLIT)?.size ?: 0) <= 1 || (VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.FULL)?.size ?: 0) <= 1) {
                        if (!isVpnProxy) {
                            fragment.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
                            return
                        }
                    }
                    val defaultVpnMode = VpnUtils.getFitVpnMode(fragment.activity)
                    val supportVpnModes = fragment.vpnRouter.supportVpnMode
                    Logger2.log(
                        fragment.TAG,
                        "[-] supportVpnModes = ${TopGoApplication.jsonHelper().toJson(supportVpnModes)}"
                    )
                    val vpnNodeType = fragment.resolveVpnProtocol()
                    val layoutInflater = LayoutInflater.from(fragment.activity)
                    // builder is null without an activity. The view lookups below still run, but
                    // no dialog is shown.
                    val builder = fragment.activity?.let { AlertDialog.Builder(it, R.style.AlertDialog) }
                    val view1 = layoutInflater.inflate(R.layout.dialog_vpn_setting, null, false)
                    // Looks up every view of the dialog; i keeps the id of the view looked up last
                    var i = R.id.iv_arrow
                    // Each lookup runs only when the previous view was found, so the chain stops
                    // at the first missing view.
                    val imageView = ViewBindings.findChildViewById<ImageView>(view1, i)
                    if (imageView != null) {
                        i = R.id.iv_full_selected
                        val imageView2 = ViewBindings.findChildViewById<ImageView>(view1, i)
                        if (imageView2 != null) {
                            i = R.id.iv_full_status
                            val imageView3 = ViewBindings.findChildViewById<ImageView>(view1, i)
                            if (imageView3 != null) {
                                i = R.id.iv_split_selected
                                val imageView4 = ViewBindings.findChildViewById<ImageView>(view1, i)
                                if (imageView4 != null) {
                                    i = R.id.iv_split_status
                                    val imageView5 = ViewBindings.findChildViewById<ImageView>(view1, i)
                                    if (imageView5 != null) {
                                        i = R.id.iv_tgw_status
                                        val imageView6 = ViewBindings.findChildViewById<ImageView>(view1, i)
                                        if (imageView6 != null) {
                                            i = R.id.iv_vpn_auto
                                            val imageView7 = ViewBindings.findChildViewById<ImageView>(view1, i)
                                            if (imageView7 != null) {
                                                i = R.id.iv_vpn_node
                                                val imageView8 = ViewBindings.findChildViewById<ImageView>(view1, i)
                                                if (imageView8 != null) {
                                                    i = R.id.layout_full
                                                    val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view1, i)
                                                    if (constraintLayout != null) {
                                                        i = R.id.layout_server
                                                        val constraintLayout2 = ViewBindings.findChildViewById<ConstraintLayout>(view1, i)
                                                        if (constraintLayout2 != null) {
                                                            i = R.id.layout_split
                                                            val constraintLayout3 = ViewBindings.findChildViewById<ConstraintLayout>(view1, i)
                                                            if (constraintLayout3 != null) {
                                                                i = R.id.layout_tgw
                                                                val constraintLayout4 = ViewBindings.findChildViewById<ConstraintLayout>(view1, i)
                                                                if (constraintLayout4 != null) {
                                                                    i = R.id.tv_full_title
                                                                    val textView = ViewBindings.findChildViewById<TextView>(view1, i)
                                                                    if (textView != null) {
                                                                        i = R.id.tv_node_name
                                                                        val textView2 = ViewBindings.findChildViewById<TextView>(view1, i)
                                                                        if (textView2 != null) {
                                                                            i = R.id.tv_split_title
                                                                            val textView3 = ViewBindings.findChildViewById<TextView>(view1, i)
                                                                            if (textView3 != null) {
                                                                                i = R.id.tv_tgw_title
                                                                                val textView4 = ViewBindings.findChildViewById<TextView>(view1, i)
                                                                                if (textView4 != null) {
                                                                                    // view1 is cast to LinearLayout, so the dialog
                                                                                    // layout's root has to be one.
                                                                                    val viewBinding = VpnSettingBinding(
                                                                                        view1 as LinearLayout,
                                                                                        imageView2, imageView3, imageView4,
                                                                                        imageView5, imageView6, imageView7, imageView8,
                                                                                        constraintLayout, constraintLayout2, constraintLayout3,
                                                                                        constraintLayout4, textView, textView2, textView3,
                                                                                        textView4
                                                                                    )
                                                                                    // The dialog is skipped only when PROXY is the sole
                                                                                    // supported mode. An empty list still takes the
                                                                                    // dialog path, because the size is checked before
                                                                                    // indexing.
                                                                                    if (supportVpnModes.size != 1 || supportVpnModes[0] != FinalVpnProtocol.PROXY) {
                                                                                        val defaultVpnLocation = VpnUtils.getFitVpnLocation(
                                                                                            fragment.activity, defaultVpnMode
                                                                                        )
                                                                                        if (builder != null) {
                                                                                            builder.setView(viewBinding.root as LinearLayout)
                                                                                            val dialog = builder.create()
                                                                                            // Mode options are bound before the dialog's size is
                                                                                            // set and its listeners are attached.
                                                                                            fragment.bindVpnModeOptions(vpnNodeType, supportVpnModes, viewBinding)
                                                                                            dialog.setCanceledOnTouchOutside(true)
                                                                                            dialog.show()
                                                                                            // Sized after show(), when the window exists and has
                                                                                            // been laid out. The width is 80% of the screen; for
                                                                                            // example, 1080 px gives 864 px.
                                                                                            dialog.window!!.setLayout(
                                                                                                CommonUtils.getScreenWidth(TopGoApplication.appContext) * 8 / 10,
                                                                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                                                                            )
                                                                                            // Clears the window's default background so that
                                                                                            // only the inflated layout draws.
                                                                                            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                                                                                            dialog.setOnDismissListener(
                                                                                                DialogDismissHandler(fragment, 2)
                                                                                            )
                                                                                            // For PROXY the card shows the location of the
                                                                                            // selected ZTNA node. Other protocols show the
                                                                                            // location computed for defaultVpnMode.
                                                                                            fragment.bindVpnNodeCard(
                                                                                                if (vpnNodeType == FinalVpnProtocol.PROXY) {
                                                                                                    // The cast throws if ztnaNodeViewModel holds
                                                                                                    // anything other than a ZtnaNodeViewModel.
                                                                                                    DomainHelper.createLocationBean(fragment.ztnaNodeViewModel.getSelectedNode()?.nodeName ?: "Auto")
                                                                                                } else if (vpnNodeType == FinalVpnProtocol.PROXY) {
                                                                                                    DomainHelper.createLocationBean("Auto")
                                                                                                } else {
                                                                                                    defaultVpnLocation
                                                                                                },
                                                                                                viewBinding
                                                                                            )
                                                                                            // The full and split rows share one listener class;
                                                                                            // the last argument, 0 or 1, tells them apart. Both
                                                                                            // receive the mode and location computed on this
                                                                                            // click.
                                                                                            viewBinding.layoutFull.setOnClickListener(
                                                                                                VpnConnectClickListener(
                                                                                                    defaultVpnMode,
                                                                                                    defaultVpnLocation,
                                                                                                    fragment,
                                                                                                    viewBinding,
                                                                                                    supportVpnModes,
                                                                                                    0
                                                                                                )
                                                                                            )
                                                                                            viewBinding.layoutSplit.setOnClickListener(
                                                                                                VpnConnectClickListener(
                                                                                                    defaultVpnMode,
                                                                                                    defaultVpnLocation,
                                                                                                    fragment,
                                                                                                    viewBinding,
                                                                                                    supportVpnModes,
                                                                                                    1
                                                                                                )
                                                                                            )
                                                                                            viewBinding.layoutTgw.setOnClickListener(
                                                                                                VpnModeClickListener(
                                                                                                    fragment,
                                                                                                    defaultVpnMode,
                                                                                                    viewBinding,
                                                                                                    supportVpnModes
                                                                                                )
                                                                                            )
                                                                                            // Unlike the mode rows, the server row's handler
                                                                                            // receives the dialog itself.
                                                                                            viewBinding.layoutServer.setOnClickListener(
                                                                                                ClickDispatcher(14, fragment, dialog)
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        fragment.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
                                                                                    }
                                                                                    // Returning here skips the missing-view exception
                                                                                    // below.
                                                                                    return
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null. i then holds that view's id, so
                    // the message names the missing view.
                    val str = view1.resources.getResourceName(i)
                    throw NullPointerException("Missing required view with ID: " + str)
                } else {
                    ToastUtils.showToastResource(R.string.license_vpn_expired_tips)
                }
            }

            4 -> {
                // Each popup action closes the popup first; the dismiss is skipped when
                // pendingListener is null.
                fragment.pendingListener?.dismiss()
                // Edit mode is set before toggleShowAll runs, so the toggle sees it enabled.
                fragment.binding.otpLayout.isEditMode = true
                fragment.binding.otpLayout.toggleShowAll()
            }

            5 -> {
                fragment.pendingListener?.dismiss()
                fragment.activity?.let {
                    val intent = Intent(it, OTPMigrationActivity::class.java)
                    it.startActivity(intent)
                }
            }

            6 -> {
                fragment.pendingListener?.dismiss()
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity, ScannerNativeActivity::class.java)
                    // "add_otp" tells the scanner that it was opened to add an OTP entry.
                    intent.putExtra("from_page", "add_otp")
                    fragment.startActivity(intent)
                }
            }

            7 -> {
                // This action only closes the popup.
                fragment.pendingListener?.dismiss()
            }

            8 -> {
                // Without an activity the link is skipped, but the feedback popup is still
                // dismissed.
                fragment.activity?.let { DeepLinkRouter.routeLink(it, "corplink://feedback") }
                fragment.feedbackPopup?.dismiss()
            }

            9 -> {
                fragment.showGuestWifiTips("",false)
            }

            else -> {
                // otpLoaded is set before the guest Wi-Fi request is made.
                fragment.otpLoaded = true
                fragment.guestWifiViewModel.applyGuestWifi(null, null, null, 2)
            }
        }
    }
}
