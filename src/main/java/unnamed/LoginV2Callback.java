/*
 * Wraps a LoginV2Activity action as a no-argument Kotlin function, chosen by an integer mode fixed
 * at construction. Depending on mode it either hides the activity's loading dialog or builds an
 * AlertViewModelFactory bound to the activity. The caller gets back either Unit or the new
 * factory.
 */
package unnamed;

import com.bytedance.topgo.loginv2.activity.LoginV2Activity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoginV2Callback implements Function0 {
    /**
     * Read on every invoke; because it is final, one instance always takes the same branch.
     */
    public final int mode;
    public final LoginV2Activity activity;

    public LoginV2Callback(LoginV2Activity loginV2Activity, int i) {
        this.mode = i;
        this.activity = loginV2Activity;
    }

    /**
     * Modes 1 and 2 each return a new AlertViewModelFactory for the activity. Every other mode
     * hides the loading dialog and returns Unit.INSTANCE.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Function0 must return an object, so the hide-dialog branches return this shared Unit
        // value.
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                LoginV2Activity loginV2Activity = this.activity;
                loginV2Activity.hideLoadingDialog();
                return result;
            case 1:
                LoginV2Activity loginV2Activity2 = this.activity;
                // A new factory is built on each call; nothing is cached between calls.
                return new AlertViewModelFactory(loginV2Activity2);
            case 2:
                LoginV2Activity loginV2Activity3 = this.activity;
                return new AlertViewModelFactory(loginV2Activity3);
            case 3:
                LoginV2Activity loginV2Activity4 = this.activity;
                loginV2Activity4.hideLoadingDialog();
                return result;
            case 4:
                LoginV2Activity loginV2Activity5 = this.activity;
                loginV2Activity5.hideLoadingDialog();
                return result;
            default:
                LoginV2Activity loginV2Activity6 = this.activity;
                loginV2Activity6.hideLoadingDialog();
                return result;
        }
    }
}
