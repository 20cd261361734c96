/*
 * Handles a click in one of two login dialogs, chosen by variant. Variant 0 opens the unit
 * chooser, passing the unit settings from the view model's login config; any other variant clears
 * the stored activation config and user data and restarts the app.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.bytedance.topgo.bean.LoginAllConfigBean;
import com.bytedance.topgo.bean.UnitGroupBean;
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity;
import com.bytedance.topgo.loginv2.activity.LoginV2Activity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginV2DialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final LoginV2Activity activity;

    public LoginV2DialogClickListener(LoginV2Activity loginV2Activity, int i) {
        this.variant = i;
        this.activity = loginV2Activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        LoginV2Activity loginActivity = this.activity;
        switch (this.variant) {
            case 0:
                // Throws if the dialog argument is null, although the dialog is not used
                // afterwards.
                Intrinsics.checkNotNullParameter(dialog, "<unused var>");
                LoginAllConfigBean value = loginActivity.getLoginV2ViewModel().getLoginAllConfig().getValue();
                // If the config or its unit settings are missing, the click does nothing.
                UnitGroupBean info = value != null ? value.getUnitSettingInfo() : null;
                if (info != null) {
                    Intent intent = new Intent(loginActivity, LoginChooseUnitActivity.class);
                    intent.putExtra("unit_info", info);
                    loginActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(dialog, "<unused var>");
                // Only forces a null check on the activity.
                loginActivity.getClass();
                // Both records are cleared before the restart so the restarted app does not see
                // them.
                AppPrefs.getInstance().clearActivationConfig();
                AppPrefs.getInstance().clearUserData();
                CoroutineBuilders.restartApp(true);
                return;
        }
    }
}
