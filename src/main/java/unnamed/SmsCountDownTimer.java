/*
 * Drives a resend label from a CountDownTimer that ticks once a second. label() resolves the
 * target to a TextView on each callback. onTick disables that label and writes the remaining whole
 * seconds, formatted by formatDuration, into the countdown string. onFinish re-enables it with the
 * get-code text. Because the label is resolved on every callback, a CodeInputLayout whose binding
 * is still null is simply skipped.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.view.CodeInputLayout;
import com.byteplus.sealsuite.R;

/**
 * The resend countdown of a verification code: each second the "get code" label shows the seconds
 * left, and at the end it reads "get code" again and can be tapped. The target is a CodeInputLayout
 * (its get-code label, whose counting flag ends with the countdown) or the resend label itself.
 */
public final class SmsCountDownTimer extends CountDownTimer {
    public final Object target;

    public SmsCountDownTimer(Object target, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.target = target;
    }

    /**
     * Any target that is not a CodeInputLayout must be a TextView, or the cast throws.
     */
    private TextView label() {
        if (target instanceof CodeInputLayout) {
            ViewBindingHolder binding = ((CodeInputLayout) target).binding;
            return binding == null ? null : (TextView) binding.tertiary;
        }
        return (TextView) target;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated: 59,400 ms left shows 59. The label is disabled on every tick, so
        // a tap cannot start a second request while counting.
        TextView label = label();
        if (label != null) {
            label.setEnabled(false);
            label.setText(TopGoApplication.appContext.getString(R.string.login_v2_mfa_countdown,
                    DomainHelperKt.formatDuration(millisUntilFinished / 1000)));
        }
    }

    @Override
    public void onFinish() {
        // The flag is cleared before the label is touched, even when the binding is null, so the
        // layout can start a new countdown.
        if (target instanceof CodeInputLayout) {
            ((CodeInputLayout) target).counting = false;
        }
        TextView label = label();
        if (label != null) {
            label.setText(R.string.account_mobile_get_code);
            label.setEnabled(true);
        }
    }
}
