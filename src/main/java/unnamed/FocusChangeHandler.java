/*
 * Dispatches focus changes to one of four screens picked by kind, so target's type must match kind
 * or the cast throws ClassCastException. Kinds 0 and 1 validate the password only when focus is
 * lost, kind 2 forwards every change with the view, and any other kind logs and swaps the input
 * background.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.topgo.fragment.LoginPasswordSetFragment;
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity;
import com.bytedance.topgo.passkey.fragment.PasskeyRegisterTips2Fragment;
import com.bytedance.topgo.view.PhoneInputLayout;
import com.byteplus.sealsuite.R;

public final class FocusChangeHandler implements View.OnFocusChangeListener
{
    public final int kind;
    public final Object target;

    public FocusChangeHandler(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        int i;
        switch (this.kind)
        {
            case 0:
            {
                if (!hasFocus)
                {
                    ((LoginPasswordSetFragment) this.target).refreshPasswordError();
                }

                break;
            }
            case 1:
            {
                i = LoginV2ResetPwdActivity.DEFAULT_MODE;

                if (!hasFocus)
                {
                	((LoginV2ResetPwdActivity) target).validatePassword();
                }
                break;
            }
            case 2:
            {
                ((PasskeyRegisterTips2Fragment) this.target).handleFocusChange(view, hasFocus);
                break;
            }
            default:
            {
                // The background follows focus: the selected drawable while focused and the normal
                // one otherwise, set on the binding's inputContainer.
                Logger2.logInfo("PhoneInputLayout", "focus change hasFocus=" + hasFocus);

                ((ConstraintLayout) ((AccountMobileBinding) target).inputContainer).setBackgroundResource(hasFocus ? R.drawable.bg_login_v2_input_selected : R.drawable.bg_login_v2_input_normal);
            }
        }
    }
}
