/*
 * Gathers the dialog's input into a WifiAccount and passes it to authToken together with the view
 * model's current token. The account id comes from the stored token-verification result, so it
 * stays null when no result has been posted yet.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter;
import com.bytedance.topgo.bean.WifiScanResultBean;
import com.byteplus.sealsuite.R;

/**
 * Auth button of the guest Wi-Fi input dialog: sends the guest's number (with the country code when one can be
 * chosen) and, with the reason spinner in use, the reason index; an empty number only shows a toast.
 */
public final class AuthButtonClickListener implements View.OnClickListener {
    public final GuestWifiDialogFragment fragment;
    public final DialogGuestWifiInputBinding binding;
    public final boolean reasonShown;
    public final GuestDialogSpinnerAdapter adapter;

    public AuthButtonClickListener(GuestWifiDialogFragment fragment, DialogGuestWifiInputBinding binding,
            boolean reasonShown, GuestDialogSpinnerAdapter adapter) {
        this.fragment = fragment;
        this.binding = binding;
        this.reasonShown = reasonShown;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String phone = fragment.getViewModel().canSelectCountryCode()
                ? binding.layoutPhone.getAllPhone() : binding.layoutPhone.getPhoneNum();
        // This check runs before the account is built, so an empty number never produces an auth
        // call.
        if (phone == null || phone.length() == 0) {
            ToastUtils.showToast(R.string.guest_wifi_phone_wrong);
            return;
        }
        WifiScanResultBean.WifiAccount account = new WifiScanResultBean.WifiAccount();
        // getValue() gives the last posted result. Before any result exists it is null, and the
        // account is sent without an id.
        WifiScanResultBean verified = (WifiScanResultBean) fragment.getViewModel().getTokenVerifyResult().getValue();
        account.setId(verified != null ? verified.getAccountId() : null);
        account.setMobile(phone);
        // Without the reason spinner, the reason is never set on the account.
        if (reasonShown) {
            account.setReason(adapter.getSelectedIndex());
        }
        fragment.getViewModel().authToken(fragment.getViewModel().getToken(), account);
    }
}
