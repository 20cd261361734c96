/*
 * Supplies a ViewModelProvider.Factory for a LoginV2BaseActivity. The 0 branch and every other
 * kind both build an AlertViewModelFactory for the same activity, so kind has no effect on the
 * result. Each invoke call returns a new factory instance.
 */
package unnamed;

import com.bytedance.topgo.loginv2.activity.LoginV2BaseActivity;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;

public final class LoginV2ActivityFactory implements Function0<ViewModelProvider.Factory> {
    public final /* synthetic */ int kind;

    public final LoginV2BaseActivity activity;

    @Override
    public final ViewModelProvider.Factory invoke() {
        LoginV2BaseActivity loginV2BaseActivity = this.activity;
        switch (this.kind) {
            case 0:
                return new AlertViewModelFactory(loginV2BaseActivity);

            default:
                return new AlertViewModelFactory(loginV2BaseActivity);
        }
    }

    public LoginV2ActivityFactory(LoginV2BaseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }
}
