/*
 * Adapts two LoginError404Activity handlers to a Kotlin one-argument function chosen by mode. Mode
 * 0 passes a LoginSettingBean to performLoginSetting, and any other mode passes a Boolean to
 * performLoginErr404; both return Unit.
 */
package unnamed;

import com.bytedance.topgo.activity.LoginError404Activity;
import com.bytedance.topgo.bean.LoginSettingBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginErrorCallback implements Function1 {
    public final int mode;
    public final LoginError404Activity activity;

    public LoginErrorCallback(LoginError404Activity loginError404Activity, int i) {
        this.mode = i;
        this.activity = loginError404Activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.activity.performLoginSetting((LoginSettingBean) obj);
                return Unit.INSTANCE;
            default:
                // The argument must match the type the mode expects, or the cast throws
                // ClassCastException.
                this.activity.performLoginErr404((Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
