/*
 * Acts as a single-argument callback for the home screen: kind picks which fragment update the
 * incoming value feeds, and every branch returns Unit or throws. Branches cover lab and app lists,
 * VPN state and node selection, the banner area, one-time password results, guest Wi-Fi
 * certificates and records, and a verification dialog. Kind 10 and any unlisted kind call
 * checkAndConnect. Several branches read the fragment's view binding and throw through Intrinsics
 * while it is still unset, so they must run after the binding exists.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.bean.ApplicationListBean;
import com.bytedance.topgo.bean.BannerBean;
import com.bytedance.topgo.bean.BannerListBean;
import com.bytedance.topgo.bean.CertAppliedBean;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.fragment.HomeFragment;
import com.bytedance.topgo.view.AlertDialogs;
import com.bytedance.topgo.widget.HomeBannerLayout;
import com.bytedance.topgo.widget.HomeNotifyInfoLayout;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragmentCallback2 implements Function1 {
    /**
     * Chooses the branch in invoke; the argument is cast to the type that branch expects.
     */
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentCallback2(HomeFragment $receiver, int kind) {
        this.kind = kind;
        this.fragment = $receiver;
    }

    @Override
    public final Object invoke(Object it) {
        HomeFragment homeFragment = this.fragment;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                homeFragment.bindLabList((List) it);
                return unit;
            case 1:
                homeFragment.bindAppList((ApplicationListBean) it);
                return unit;
            case 2:
                // Kind 2: a non-null value is passed to setVpnEnabled, but setupVpnCard runs even
                // when the value is null.
                Boolean success = (Boolean) it;
                if (success != null) {
                    homeFragment.setVpnEnabled(success);
                }
                homeFragment.setupVpnCard(success);
                return unit;
            case 3:
                homeFragment.setVpnStatus((Integer) it);
                // Kind 3: the card is set up with true when the router reports at least one
                // supported VPN mode.
                homeFragment.setupVpnCard(Boolean.valueOf(!homeFragment.getVpnRouter().getSupportVpnMode().isEmpty()));
                return unit;
            case 4:
                List nodes = (List) it;
                // Kind 4 does not read the node list. It only refreshes the selected node when the
                // current mode is PROXY.
                if (homeFragment.getHomeViewModel().getCurrentVpnMode() == FinalVpnProtocol.PROXY) {
                    homeFragment.updateSelectedNode();
                }
                return unit;
            case 5:
                BannerListBean bannerListBean = (BannerListBean) it;
                if (bannerListBean != null) {
                    HomeBinding mBinding = homeFragment.binding;
                    if (mBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // The banner click listener is attached again on every banner update.
                    mBinding.layoutNotifyInfo.getLayoutBanner().setOnItemClickListener(new HomeFragmentCallback(homeFragment, 4));
                    // Without a banner id, a single banner is built from the client image and link
                    // and shown with an interval of 5. Otherwise the item list is shown with the
                    // bean's interval, and a null list shows nothing.
                    if (TextUtils.isEmpty(bannerListBean.getBannerId())) {
                        ArrayList arrayList = new ArrayList();
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setImage(bannerListBean.getClientImage());
                        bannerBean.setLink(bannerListBean.getLink());
                        arrayList.add(bannerBean);
                        HomeBinding mBinding2 = homeFragment.binding;
                        if (mBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        mBinding2.layoutNotifyInfo.getLayoutBanner().showBanners(arrayList, 5);
                    } else {
                        ArrayList<BannerBean> items = bannerListBean.getItems();
                        if (items != null) {
                            HomeBinding mBinding3 = homeFragment.binding;
                            if (mBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            HomeNotifyInfoLayout notifyInfoLayout = mBinding3.layoutNotifyInfo;
                            int interval = bannerListBean.getInterval();
                            notifyInfoLayout.getLayoutBanner().showBanners(items, interval);
                        }
                    }
                }
                return unit;
            case 6:
                String str = (String) it;
                // The literal "success" shows a confirmation dialog, any other non-null text is
                // shown as a toast, and null shows nothing. In all three cases the OTP list is
                // then reloaded.
                if ("success".equals(str)) {
                    AlertDialogs.showAlertDialog(homeFragment.getActivity(), homeFragment.getString(R.string.otp_add_success_tips, homeFragment.getString(R.string.app_name)), homeFragment.getString(R.string.otp_add_success), null);
                } else if (str != null) {
                    ToastUtils.showToast(0, str);
                }
                homeFragment.loadOtpList();
                HomeBinding mBinding4 = homeFragment.binding;
                if (mBinding4 != null) {
                    // The VPN card is refreshed only when at least one OTP entry is present. A
                    // missing binding throws after the reload has already been requested.
                    if (mBinding4.layoutOtp.getOTPCount() > 0) {
                        homeFragment.refreshVpnCard();
                    }
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            case 7:
                homeFragment.bindGuestWifiCert((CertAppliedBean) it);
                return unit;
            case 8:
                GuestWifiRecordBean guestWifiRecordBean = (GuestWifiRecordBean) it;
                // The guest card flag is stored as 1 only for a non-null record that arrives while
                // OTP loading is flagged. The flag is then cleared, so later records set it only
                // after another load.
                if (homeFragment.getOtpLoaded() && guestWifiRecordBean != null) {
                    KvHolder kvHolder = (KvHolder) homeFragment.getGuestWifiPrefsLazy().getValue();
                    kvHolder.store.putInt("guest_card_show", 1);
                }
                homeFragment.setOtpLoaded(false);
                homeFragment.bindGuestWifiEntry(guestWifiRecordBean);
                return unit;
            case 9:
                MfaTypeBean mfaTypeBean = (MfaTypeBean) it;
                homeFragment.hideProgressDialog();
                FragmentActivity activity = homeFragment.getActivity();
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    // The dialog is posted only if the fragment manager has not saved its state
                    // and no fragment with that tag exists, which keeps dialogs from stacking and
                    // avoids committing after a state save.
                    if (supportFragmentManager != null && mfaTypeBean != null && !supportFragmentManager.isStateSaved()
                            && supportFragmentManager.findFragmentByTag("OTPVerifyDialogFragment") == null) {
                        View view = homeFragment.getView();
                        if (view != null) {
                            // Posting to the view runs the dialog step in a later message on the
                            // UI thread, not inside this callback.
                            view.post(new OtpDialogRunnable(homeFragment, view, supportFragmentManager, mfaTypeBean, 0));
                        }
                    }
                }
                return unit;
            case 10:
                String str2 = (String) it;
                // Kind 10 does not read its string argument, and the default branch does not read
                // its Boolean; both only call checkAndConnect.
                homeFragment.checkAndConnect();
                return unit;
            default:
                Boolean bool = (Boolean) it;
                homeFragment.checkAndConnect();
                return unit;
        }
    }
}
