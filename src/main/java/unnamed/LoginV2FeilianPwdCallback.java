/*
 * Result callback for the password fragment. Variant 0 opens the country-code picker for a result
 * with request code 1002, which the fragment's result handling must match; any other variant calls
 * the fragment's login. The result object is ignored.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment;

public final class LoginV2FeilianPwdCallback implements ResultCallback {
    public final int variant;
    public final LoginV2FeilianPwdFragment fragment;

    public LoginV2FeilianPwdCallback(LoginV2FeilianPwdFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.variant) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                this.fragment.startActivityForResult(new Intent(activity, LoginV2CountryCodeActivity.class), 1002);
                return;
            default:
                this.fragment.login();
                return;
        }
    }
}
