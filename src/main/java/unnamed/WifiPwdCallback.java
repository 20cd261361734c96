/*
 * Handles the employee Wi-Fi screen's permission result and the later connect and disconnect
 * outcomes for its EmployeeWifiPwdFragment. Once permission is allowed it puts the connect button
 * into a loading state, gathers the SSID, account and decrypted password, and calls
 * wifiConnectHelper.connect with the fragment's connectCallback. The outcome handlers act only
 * while the fragment's activity is alive: they end the loading state, update the connect button
 * and pendingConnect, set the "wifi_occupy" flag in the "Global" store, and show a toast or
 * dialog. Any handler that reaches a null mBinding throws through
 * throwUninitializedPropertyAccessException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment;
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class WifiPwdCallback implements PermissionCallback, WifiConnectionListener, DisconnectListener {
    public final EmployeeWifiPwdFragment fragment;

    public WifiPwdCallback(EmployeeWifiPwdFragment employeeWifiPwdFragment) {
        this.fragment = employeeWifiPwdFragment;
    }

    @Override
    public void onPermissionDenied() {
        // Runs without the activity-alive check used by the other handlers: the tips dialog is
        // dismissed if present and the denial dialog is always shown.
        WifiConnectBaseFragment wifiConnectBaseFragment = this.fragment;
        Dialog dialog = wifiConnectBaseFragment.tipsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        wifiConnectBaseFragment.showPermissionDeniedDialog();
    }

    @Override
    public void onPermissionAllowed() {
        EmployeeWifiPwdFragment wifiPwdFragment = this.fragment;
        Dialog dialog = wifiPwdFragment.tipsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // With no live activity the request is dropped: pendingConnect is cleared and no UI is
        // touched.
        if (!ActivityHelper.isAlive(wifiPwdFragment.getActivity())) {
            wifiPwdFragment.pendingConnect = false;
            return;
        }
        EmployeeWifiPwdBinding binding = wifiPwdFragment.mBinding;
        if (binding != null) {
            // The SSID selector is disabled and pendingConnect set before any validation, then the
            // loading state is applied by hand to the button's label, progress bar and loading
            // text.
            wifiPwdFragment.updateSsidSelector(false);
            wifiPwdFragment.pendingConnect = true;
            String connectingText = wifiPwdFragment.getString(R.string.employee_wifi_connecting);
            LoadingButton loadingButton = binding.btnConnect;
            CodeLoginBinding codeLoginBinding = loadingButton.binding;
            ((TextView) codeLoginBinding.label).setVisibility(View.GONE);
            ContentLoadingProgressBar loadingIndicatorView = (ContentLoadingProgressBar) codeLoginBinding.loadingView;
            loadingIndicatorView.setVisibility(View.VISIBLE);
            TextView loadingTextView = (TextView) codeLoginBinding.loadingText;
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(connectingText);
            // Shows the indicator after the progress bar's short delay, however often this runs.
            loadingIndicatorView.show();
            ((LinearLayout) codeLoginBinding.getRoot()).setClickable(false);
            EmployeeWifiPwdBinding currentBinding = wifiPwdFragment.mBinding;
            if (currentBinding == null) {
                // A null binding is fatal here: Intrinsics.throwUninitializedPropertyAccessException is called, then throw null raises a
                // NullPointerException.
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // The SSID is the name shown on screen, the password comes from the guest Wi-Fi
            // setting, and client-marked auth defaults to false when there is no setting bean.
            String ssidName = currentBinding.tvWifiName.getText().toString();
            // On this screen bindSetting keeps the Wi-Fi account in ssidName.
            String account = wifiPwdFragment.ssidName;
            String decryptPassword;
            WifiSettingBean.EmployeeSetting guestWifiSetting = WifiConnectBaseFragment.getGuestWifiSetting();
            if (guestWifiSetting != null) {
                decryptPassword = guestWifiSetting.getDecryptPassword();
            } else {
                decryptPassword = null;
            }
            WifiSettingBean wifiSetting = wifiPwdFragment.getWifiSettingBean();
            boolean clientMarkedAuth;
            if (wifiSetting != null) {
                clientMarkedAuth = wifiSetting.getEnableClientMarkedAuth();
            } else {
                clientMarkedAuth = false;
            }
            // SSID text, account and password must all be non-empty; otherwise no connect is
            // attempted, a failure toast is shown and the button leaves its loading state.
            // Example: a null guest setting leaves decryptPassword null and ends here.
            if (ssidName.length() <= 0 || account == null || account.length() == 0 || decryptPassword == null || decryptPassword.length() <= 0) {
                ToastUtils.showToastResource(R.string.connectedFail);
                loadingButton.hideLoading();
                return;
            }
            // With no selected SSID the network is treated as not hidden.
            WifiSettingBean.EmployeeSetting.SSID ssid = wifiPwdFragment.selectedSsid;
            boolean hidden = false;
            if (ssid != null) {
                hidden = ssid.isHide();
            }
            WifiHelper wifiHelper = wifiPwdFragment.wifiConnectHelper;
            // The connect call happens only when wifiConnectHelper is non-null.
            if (wifiHelper != null) {
                WifiSettingBean.EmployeeSetting employeeSetting = WifiConnectBaseFragment.getGuestWifiSetting();
                List trustedServerNames = employeeSetting != null ? employeeSetting.getTrustedServerNames() : null;
                // The client mark is read from the application context only when client-marked
                // auth is on, and null is passed otherwise; the trusted server names come from a
                // fresh read of the guest setting.
                String clientMark = clientMarkedAuth ? DeviceUtils.getClientMark(TopGoApplication.instance.getApplicationContext()) : null;
                wifiHelper.connect(ssidName, account, decryptPassword, "", "", false, wifiPwdFragment.connectCallback, trustedServerNames, null, hidden, null, clientMark);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    @Override
    public void onDisconnected() {
        EmployeeWifiPwdFragment employeeWifiPwdFragment = this.fragment;
        // This handler and the three below return without effect once the activity is no longer
        // alive.
        if (ActivityHelper.isAlive(employeeWifiPwdFragment.getActivity())) {
            AppPrefs.getInstance().getClass();
            // Sets wifi_occupy to true, then calls updateConnectButton(false) and ends the
            // button's loading state.
            KeyValueStore.get(4, "Global").putBoolean("wifi_occupy", true);
            employeeWifiPwdFragment.updateConnectButton(false);
            EmployeeWifiPwdBinding binding = employeeWifiPwdFragment.mBinding;
            if (binding != null) {
                binding.btnConnect.hideLoading();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        }
    }

    @Override
    public void onConnectError(WifiPeapConnErr wifiPeapConnErr) {
        // A null error argument throws before anything else runs.
        Intrinsics.checkNotNullParameter(wifiPeapConnErr, "connectionError");
        wifiPeapConnErr.toString();
        Logger2.formatTag("EmployeeWifiPwdFragment");
        EmployeeWifiPwdFragment employeeWifiPwdFragment = this.fragment;
        if (ActivityHelper.isAlive(employeeWifiPwdFragment.getActivity())) {
            // pendingConnect is cleared and the loading state ended for every error, before the
            // error type is checked.
            employeeWifiPwdFragment.pendingConnect = false;
            employeeWifiPwdFragment.updateConnectButton(false);
            EmployeeWifiPwdBinding binding = employeeWifiPwdFragment.mBinding;
            if (binding != null) {
                binding.btnConnect.hideLoading();
                // ERR_OLD_CONFIG_EXIST is the only error that clears wifi_occupy; it then shows
                // the old-config dialog and returns, skipping the messages below.
                if (wifiPeapConnErr == WifiPeapConnErr.ERR_OLD_CONFIG_EXIST) {
                    AppPrefs.getInstance().getClass();
                    KeyValueStore.get(4, "Global").putBoolean("wifi_occupy", false);
                }
                if (wifiPeapConnErr == WifiPeapConnErr.ERR_OLD_CONFIG_EXIST) {
                    employeeWifiPwdFragment.showOldConfigExistDialog();
                    return;
                }
                WifiSettingBean.EmployeeSetting.SSID ssid = employeeWifiPwdFragment.selectedSsid;
                boolean hidden = false;
                if (ssid != null) {
                    hidden = ssid.isHide();
                }
                // For other errors a hidden selected SSID gets the hidden-SSID dialog, and every
                // other case gets a toast with the fragment's message for this error.
                if (hidden) {
                    employeeWifiPwdFragment.showHiddenSsidErrorDialog();
                } else {
                    ToastUtils.showToast(0, employeeWifiPwdFragment.getErrorMessage(wifiPeapConnErr));
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        }
    }

    @Override
    public void onConnectSuccess() {
        Logger2.formatTag("EmployeeWifiPwdFragment");
        EmployeeWifiPwdFragment employeeWifiPwdFragment = this.fragment;
        if (ActivityHelper.isAlive(employeeWifiPwdFragment.getActivity())) {
            employeeWifiPwdFragment.pendingConnect = false;
            AppPrefs.getInstance().getClass();
            // Success marks wifi_occupy true and calls updateConnectButton(true) before the
            // loading state ends.
            KeyValueStore.get(4, "Global").putBoolean("wifi_occupy", true);
            employeeWifiPwdFragment.updateConnectButton(true);
            EmployeeWifiPwdBinding binding = employeeWifiPwdFragment.mBinding;
            if (binding != null) {
                binding.btnConnect.hideLoading();
                ToastUtils.showSuccessToast(0, employeeWifiPwdFragment.getString(R.string.employee_wifi_connect_success));
                // After 2000 ms a SchedulerRunnable built with the fragment and 2 runs, and a
                // WifiConnectedEvent goes at once to the default EventBus for any registered
                // subscribers.
                MainThreadExecutor.postDelayed(new SchedulerRunnable(employeeWifiPwdFragment, 2), 2000L);
                EventBus.getDefault().post(new WifiConnectedEvent());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    @Override
    public void onDisconnectFailed() {
        EmployeeWifiPwdFragment employeeWifiPwdFragment = this.fragment;
        if (ActivityHelper.isAlive(employeeWifiPwdFragment.getActivity())) {
            EmployeeWifiPwdBinding binding = employeeWifiPwdFragment.mBinding;
            if (binding != null) {
                binding.btnConnect.hideLoading();
                AppPrefs.getInstance().getClass();
                // A failed disconnect clears wifi_occupy and shows the disconnect-failure toast
                // after ending the loading state.
                KeyValueStore.get(4, "Global").putBoolean("wifi_occupy", false);
                ToastUtils.showToast(0, employeeWifiPwdFragment.getString(R.string.employee_wifi_disconnect_fail));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }
}
