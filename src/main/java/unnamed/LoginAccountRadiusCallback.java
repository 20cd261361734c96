/*
 * A Function1 bound to a LoginAccountRadiusFragment, with kind choosing between two handlers. Kind
 * 0 receives a LookUpBean: it hides the loading button, records on the login view model whether
 * MFA is needed, and then acts on the auth list. If that list is empty, it shows a configuration
 * error toast; otherwise it navigates to the password screen, passing the whole auth list in a
 * bundle. Any other kind passes a UserInfo straight to the fragment's signIn. Both handlers return
 * Unit.INSTANCE.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.LookUpBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.fragment.LoginAccountRadiusFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginAccountRadiusCallback implements Function1 {
    public final /* synthetic */ int kind;

    public final LoginAccountRadiusFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                LookUpBean result = (LookUpBean) obj;
                LoginAccountRadiusFragment this_observe = this.fragment;
                String tag = "LoginAccountRadiusFragment";
                AccountLoginBinding mBinding = this_observe.mBinding;
                // mBinding is assigned after construction; if it is still null, the
                // uninitialized-property error is thrown and the loading button stays visible.
                if (mBinding == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }

                ((LoadingButton)mBinding.loadingButton).hideLoading();
                // Failures anywhere in this block, navigation included, are caught and ignored, so
                // the callback still returns Unit.INSTANCE.
                try {
                    // A null result sets needMfa to false and skips everything else, leaving the
                    // user on this screen with only the spinner hidden.
                    this_observe.getLoginViewModel().needMfa = result != null && result.mfa;
                    if (result != null) {
                        Objects.toString(result.auth);
                        Logger2.formatTag(tag);
                        if (CoroutineRunner.isNullOrEmpty(result.auth)) {
                            ToastUtils.showTipsToast(
                                this_observe.getString(R.string.login_get_config_error));
                        } else {
                            String str = result.auth.get(0);
                            Logger2.formatTag(tag);

                            Bundle bundle = new Bundle();
                            // Copies the auth list into an ArrayList because
                            // Bundle.putStringArrayList accepts only that type; the key used is
                            // auth.
                            ArrayList<String> list = new ArrayList<String>(result.auth);
                            bundle.putStringArrayList("auth", list);

                            NavController findNavController = FragmentKt.findNavController(this_observe);
                            findNavController.navigate(R.id.action_radius_to_passwordFragment, bundle);
                        }
                    }
                } catch (Exception e) {
                }
                return Unit.INSTANCE;

            default:
                UserInfo it = (UserInfo)obj;
                this.fragment.signIn(it);
                return Unit.INSTANCE;
        }
    }

    public LoginAccountRadiusCallback(LoginAccountRadiusFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
