/*
 * Wraps a code input field and a get-code label, and tracks a resend countdown for the "mobile" or
 * "email" mode. setMfaType sets the hint and measures the time since the matching timestamp on
 * TopGoApplication; if less than countdownMillis has passed, it starts an SmsCountDownTimer for
 * the rest and disables the label. startCountdown starts a full countdown. The counting flag makes
 * setGetCodeEnabled ignore calls while a countdown runs. Detaching cancels the timer, and
 * onAttachedToWindow calls setMfaType again so the countdown resumes from the stored timestamp.
 */
package com.bytedance.topgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

import unnamed.DomainHelperKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RouteClickListener;
import unnamed.ResultCallback;
import unnamed.SmsCountDownTimer;
import unnamed.ViewBindingHolder;

/**
 * Layout for a common, input-based view.
 * 1. 用来输入验证码
 * 2. 模式可配置：发送短信、发送邮件
 */

public final class CodeInputLayout extends ConstraintLayout {

    /**
     * Set by setOnCodeClickListener.
     */
    public ResultCallback codeClickListener;

    public SmsCountDownTimer countDownTimer;

    /**
     * Only setMfaType assigns this, at 60000 for both known modes; until then it stays 0.
     */
    public long countdownMillis;
    /**
     * Set true whenever a timer is started here.
     */
    public boolean counting;

    public String mfaType;

    /**
     * secondary holds the code EditText and tertiary the get-code TextView, as built in the
     * constructor.
     */
    public final ViewBindingHolder binding;

    public final void setMfaType(String mfaType) {
        Intrinsics.checkNotNullParameter(mfaType, "mfaType");
        this.mfaType = mfaType;
        long currentTime = System.currentTimeMillis();
        // Starting from the current time makes an unknown mode look like a very old send, so no
        // countdown starts.
        long diffMillis = currentTime; // 距离上次倒计时发送验证码的时间差
        if ("mobile".equals(mfaType)) {
            this.countdownMillis = 60000L;
            if (binding != null) {
                EditText codeInput = (EditText) binding.secondary;
                Context context = TopGoApplication.appContext;
                codeInput.setHint(context.getString(R.string.login_account_input_hint, context.getString(R.string.account_mobile_sms)));
            }

            diffMillis = currentTime - TopGoApplication.lastMobileCodeSentAt;
        } else if ("email".equals(mfaType)) {
            this.countdownMillis = 60000L;
            if (binding != null) {
                EditText codeInput = (EditText) binding.secondary;
                Context context = TopGoApplication.appContext;
                codeInput.setHint(context.getString(R.string.login_account_input_hint, context.getString(R.string.login_v2_email_code)));
            }

            diffMillis = currentTime - TopGoApplication.lastEmailCodeSentAt;
        }

        // For example, a code sent 20000 ms ago gives 40000 ms left on a new timer, with the label
        // disabled.
        if (diffMillis < countdownMillis) {
            long remainingMillis = countdownMillis - diffMillis;
            if (binding != null) {
                ((TextView) binding.tertiary).setEnabled(false);
            }

            counting = true;
            this.countDownTimer = new SmsCountDownTimer(this, remainingMillis);
            countDownTimer.start();
        }

    }

    public final void startCountdown() {
        this.counting = true;
        if (binding != null) {
            ((TextView) binding.tertiary).setText(TopGoApplication.appContext.getString(R.string.login_v2_mfa_countdown, DomainHelperKt.formatDuration(countdownMillis / 1000)));
        }

        // The running timer is cancelled first so two timers never update the label at once.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = null;
        this.countDownTimer = new SmsCountDownTimer(this, countdownMillis);
        countDownTimer.start();
        if (binding != null) {
            ((TextView) binding.tertiary).setEnabled(false);
        }

    }

    public final String getCode() {
        // Returns null when the binding, the field or its text is missing, rather than an empty
        // string.
        return binding == null ? null : ((EditText) binding.secondary == null ? null : ((EditText) binding.secondary).getText() == null ? null : ((EditText) binding.secondary).getText().toString());
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when no mode was ever set, since setMfaType rejects null.
        if (mfaType != null) {
            this.setMfaType(mfaType);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            // A countdown cut short ends as a finished one, so the label can be tapped again
            if (this.counting) {
                this.countDownTimer.onFinish();
            }
        }

        // Dropping the reference means the next start always builds a fresh timer.
        this.countDownTimer = null;
    }

    // 倒计时进行中，不响应可点击状态设置
    public final void setGetCodeEnabled(boolean isGetCodeEnable) {
        if (!counting && binding != null) {
            ((TextView) binding.tertiary).setEnabled(isGetCodeEnable);
        }

    }

    public final void setHint(String hint) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        if (binding != null && (EditText) binding.secondary != null) {
            ((EditText) binding.secondary).setHint(hint);
        }

    }

    public CodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added by hand, so the inflated layout root becomes
        // the single child of this view.
        View view = inflater.inflate(R.layout.layout_login_v2_code_input, this, false);
        addView(view);
        // missingId is set to the id being checked, so the exception names the first missing view.
        int missingId = R.id.et_login_code;
        EditText et_login_code;
        if ((et_login_code = ViewBindings.findChildViewById(view, R.id.et_login_code)) != null) {
            missingId = R.id.tv_get_code;
            TextView tv_get_code;
            if ((tv_get_code = ViewBindings.findChildViewById(view, R.id.tv_get_code)) != null) {
                this.binding = new ViewBindingHolder(23, (ConstraintLayout) view, et_login_code, tv_get_code);
                // 点击按钮获取验证码的相关逻辑
                tv_get_code.setOnClickListener(new RouteClickListener(this, 3));
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Stored only; this class does not call it itself.
     */
    public final void setOnCodeClickListener(ResultCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.codeClickListener = listener;
    }
}
