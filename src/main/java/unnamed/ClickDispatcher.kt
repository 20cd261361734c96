package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.activity.AppListActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.adapter.AboutAdapter
import com.bytedance.topgo.activity.adapter.AccountLogAdapter
import com.bytedance.topgo.activity.adapter.ByodTrustedDevicesAdapter
import com.bytedance.topgo.activity.adapter.CastBuildingAdapter
import com.bytedance.topgo.activity.adapter.CastRoomAdapter
import com.bytedance.topgo.activity.adapter.GuestWifiAccountAdapter
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.BannerBean
import com.bytedance.topgo.bean.DeviceTrustedBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.LogListBean
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.fragment.LoginPasswordFragment
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.widget.HomeBannerLayout
import com.byteplus.sealsuite.R
import kotlin.jvm.internal.Ref

/**
 * Single click listener whose behaviour is chosen by kind. Each kind expects specific runtime
 * types in target and extra, and a mismatched cast throws ClassCastException on click.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> AboutAdapter.AboutViewHolder.handleItemClick(target as AboutAdapter.AboutViewHolder, extra as AboutAdapter, v)
            1 -> AccountLogAdapter.handleItemClick(target as AccountLogAdapter, extra as LogListBean.LogItem, v)
            2 -> ByodTrustedDevicesAdapter.TrustedDeviceViewHolder.onUnRegisterClick(target as ByodTrustedDevicesAdapter, extra as DeviceTrustedBean.TrustedDeviceBean, v)
            3 -> CastBuildingAdapter.CastBuildingViewHolder.onItemClick(target as CastBuildingAdapter, extra as CastBuildingAdapter.CastBuildingViewHolder, v)
            4 -> CastRoomAdapter.CastRoomViewHolder.onItemClick(target as CastRoomAdapter, extra as CastRoomAdapter.CastRoomViewHolder, v)
            5 -> {
                (target as LoadingButton).showLoading()
                val fragment = extra as EmployeeWifiPwdFragment
                // The button shows loading before the submit. If submitCallback is null it keeps
                // spinning with nothing submitted.
                fragment.submitCallback?.onSubmit(fragment.mBinding.passwordInput.text.toString(), fragment.submitData)
            }
            6 -> {
                val targetFragment = target as EmployeeWifiPwdFragment
                AlertDialogs.showAlertDialog(
                    targetFragment.activity,
                    targetFragment.getString(R.string.wifi_hide_password_tips, (extra as WifiSettingBean.EmployeeSetting).adminUserName),
                    null,
                    null
                )
            }
            7 -> GuestWifiAccountAdapter.GuestAccountViewHolder.onItemClick(target as GuestWifiAccountAdapter.GuestAccountViewHolder, extra as GuestWifiAccountAdapter, v)
            8 -> {
                // A null adapter makes the click a no-op. chosenItem is read at click time, not
                // when the listener was made.
                val adapter = ((target as DialogGuestWifiChooseBinding).guestList as RecyclerView).adapter as GuestWifiAccountAdapter?
                adapter?.let {
                    val accountItem = extra as GuestWifiDialogFragment
                    accountItem.getViewModel().authToken(accountItem.getViewModel().token, it.chosenItem)
                }
            }
            9 -> {
                (target as Ref.ObjectRef<AppCompatDialog?>).element?.dismiss()
                (extra as Activity).let {
                    val intent = Intent(it, ScannerNativeActivity::class.java)
                    it.startActivity(intent)
                }
            }
            10 -> {
                (target as Ref.BooleanRef).let { ref ->
                    ref.element = !ref.element
                    ((extra as Pkcs12Result).secondary as AppCompatImageView).isActivated = ref.element
                }
            }
            12 -> (target as HomeBannerLayout).itemClickListener?.onResult((extra as BannerBean).link)
            13 -> {
                (target as HomeFragment).let { fragment ->
                    val v1 = extra as GuestWifiRecordBean
                    // Flips the show-all state, redraws the card with it, then persists it as 1
                    // for show all or 0 for collapsed.
                    fragment.guestWifiViewModel.isGuestCardShowAll = !fragment.guestWifiViewModel.isGuestCardShowAll
                    fragment.bindGuestWifiCard(v1)
                    fragment.guestWifiPrefsLazy.value.store.putInt("guest_card_show", if (fragment.guestWifiViewModel.isGuestCardShowAll) 1 else 0)
                }
            }
            14 -> {
                (target as HomeFragment).let { fragment ->
                    fragment.resolveVpnProtocol()
                    (extra as AlertDialog).cancel()
                    fragment.findNavController().navigate(R.id.action_nav_home_to_nav_vpn_setting)
                }
            }
            // Nothing starts if the fragment is detached and getActivity returns null.
            15 -> {
                (target as HomeFragment).getActivity()?.let { ctx ->
                    val appList = extra as ApplicationListBean
                    ctx.startActivity(
                        Intent(ctx, AppListActivity::class.java).apply {
                            putExtra("app_list", appList)
                        }
                    )
                }
            }
            18 -> {
                val password = target as LoginSettingBean.ForgetPassword
                password.type?.let { type ->
                    val frag = extra as LoginPasswordFragment
                    // Unknown types do nothing. "link" and "tips" also do nothing when their text
                    // is null or empty.
                    when (type) {
                        "reset" -> frag.getViewModel().lookup(frag.getViewModel().account, true)
                        "link" -> if (!TextUtils.isEmpty(password.link)) {
                            frag.getActivity()?.let { act ->
                                DeepLinkRouter.routeLink(act, password.link)
                            }
                        }
                        "tips" -> if (!TextUtils.isEmpty(password.hint)) {
                            AlertDialogs.showAlertDialog(frag.activity, password.hint, null, null)
                        }
                    }
                }
            }
            // Holders with a null item ignore the click. So do adapters with a null listener.
            23 -> {
                (target as CredentialSelectionViewHolder).item?.let { data ->
                    (extra as CredentialSelectionAdapter).selectedItem?.onResult(data)
                }
            }
            24 -> (target as ResultCallback).onResult(extra as AlertDialog)
            25 -> (target as ResultCallback).onResult(extra as AlertDialog)
            26 -> {
                (target as DialogInterface.OnClickListener).let {
                    val dialog = extra as Dialog
                    // The positive-button callback runs first. The dialog is dismissed afterwards
                    // only if the callback left it showing.
                    it.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
            // Kinds 11, 16, 17, 19 to 22 and 27 and up are not made: those lists (app search, home
            // menu, login auth, auth order/method, country, text, OTP migration, VPN export and
            // node) take their clicks in their own listeners.
        }
    }
}
