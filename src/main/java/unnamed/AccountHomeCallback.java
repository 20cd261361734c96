/*
 * Handles a result delivered to the account security home screen; kind picks what to do with it,
 * and both paths return Unit. Kind 0 takes an MfaTypeBean. When it has a type and a types list
 * that CoroutineBuilders.isEmptyList does not flag, the screen navigates to the MFA screen with
 * the issue and the bean; otherwise it shows an alert. Any other kind takes a TenantConfigBean and
 * navigates to the set-password screen with its password settings.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.fragment.AccountSecurityHomeFragment;
import com.bytedance.topgo.view.AlertDialogs;
import com.byteplus.sealsuite.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccountHomeCallback implements Function1 {
    /**
     * Kind 0 expects an MfaTypeBean argument and every other kind expects a TenantConfigBean. A
     * mismatched argument makes the cast in invoke throw ClassCastException.
     */
    public final int kind;
    public final AccountSecurityHomeFragment fragment;

    public AccountHomeCallback(AccountSecurityHomeFragment accountSecurityHomeFragment, int i) {
        this.kind = i;
        this.fragment = accountSecurityHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        final AccountSecurityHomeFragment accountSecurityHomeFragment = this.fragment;
        switch (this.kind) {
            case 0:
                MfaTypeBean mfaTypeBean = (MfaTypeBean) obj;
                String str = mfaTypeBean.type;
                // A null or zero-length type skips the MFA screen even when the types list has
                // entries, and so does a types list that isEmptyList flags.
                if (str != null && str.length() != 0 && !CoroutineBuilders.isEmptyList(mfaTypeBean.types)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("issue", accountSecurityHomeFragment.getIssue());
                    bundle.putSerializable("mfaType", mfaTypeBean);
                    FragmentKt.findNavController(accountSecurityHomeFragment).navigate(R.id.action_accountHomeFragment_to_mfaFragment, bundle);
                } else {
                    FragmentActivity activity = accountSecurityHomeFragment.getActivity();
                    // getActivity is null when the fragment is detached; in that case no alert
                    // appears and the callback still returns Unit.
                    if (activity != null) {
                        // The alert text is the tips resource formatted with the app name; the
                        // alert's second text argument is empty and its last argument is null.
                        String string = accountSecurityHomeFragment.getString(R.string.login_v2_change_pwd_tips, accountSecurityHomeFragment.getString(R.string.app_name));
                        AlertDialogs.showAlertDialog(activity, string, "", null);
                    }
                }
                break;
            default:
                TenantConfigBean tenantConfigBean = (TenantConfigBean) obj;
                Bundle bundle2 = new Bundle();
                // The password screen receives account_set true and the tenant's password length
                // and rule under the names it reads.
                bundle2.putBoolean("account_set", true);
                bundle2.putInt("password_length", tenantConfigBean.getPasswordLength());
                bundle2.putSerializable("password_rule", tenantConfigBean.getPasswordRule());
                FragmentKt.findNavController(accountSecurityHomeFragment).navigate(R.id.action_accountHomeFragment_to_setPassword, bundle2);
                break;
        }
        return unit;
    }
}
