/*
 * The screen for changing the account's mobile number. onCreate gets the activity-scoped
 * AccountViewModel, observes its verifyMobileChangeCodeResult, and resolves the account
 * NavController. onCreateView inflates the layout and checks that every required view exists
 * before building the binding. onViewCreated sets the toolbar title and gives the back, resend and
 * next buttons MobileChangeClickListener instances with the indices 0, 1 and 2. A running SMS
 * countdown timer, if there is one, is cancelled and cleared in onDestroy.
 */
package com.bytedance.topgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.viewmodel.AccountViewModel;
import com.byteplus.sealsuite.R;

import unnamed.AccountMobileBinding;
import unnamed.FragmentResultObserver;
import unnamed.MobileChangeClickListener;
import unnamed.SmsCountDownTimer;
import unnamed.ToolbarBinding;

public class AccountMobileChangeFragment extends Fragment {
    public AccountMobileBinding binding;
    /**
     * Null until a countdown is started elsewhere. onDestroy cancels it and resets it to null.
     */
    public SmsCountDownTimer countDownTimer;
    /**
     * A reference to the resend view, kept in a field by onViewCreated so that other code can
     * reach it without the binding.
     */
    public TextView resendBtn;
    public NavController navController;
    public AccountViewModel viewModel;
    public String mobile;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getActivity() is non-null here because onCreate runs after attachment; the view model is
        // shared with the other fragments of the activity.
        AccountViewModel accountViewModel = (AccountViewModel) ViewModelProviders.of(getActivity()).get(AccountViewModel.class);
        this.viewModel = accountViewModel;
        if (accountViewModel != null) {
            // The result observer is tied to this fragment's lifecycle and is registered before
            // any view exists.
            accountViewModel.verifyMobileChangeCodeResult.observe(this, new FragmentResultObserver(this, 1));
        }
        this.navController = Navigation.findNavController(getActivity(), R.id.account_nav_host);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, as in the other account screens; the supplied inflater and
        // container are ignored.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account_mobile, (ViewGroup) null, false);
        // i is updated before each lookup, so the final exception reports the first missing view.
        // For example, a missing et_new_mobile yields its resource name.
        int i = R.id.account_btn_next;
        LoadingButton loadingButton = (LoadingButton) ViewBindings.findChildViewById(inflate, R.id.account_btn_next);
        if (loadingButton != null) {
            i = R.id.btn_resend;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_resend);
            if (textView != null) {
                i = R.id.et_mfa_code;
                EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.et_mfa_code);
                if (editText != null) {
                    i = R.id.et_new_mobile;
                    EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, R.id.et_new_mobile);
                    if (editText2 != null) {
                        i = R.id.toolbar;
                        View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.toolbar);
                        if (findChildViewById != null) {
                            ToolbarBinding bindBackLayout = ToolbarBinding.bindBackLayout(findChildViewById);
                            i = R.id.tv_account_mobile_bind;
                            // These two text views must be present, but they are not kept in the
                            // binding.
                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_account_mobile_bind)) != null) {
                                i = R.id.tv_account_mobile_sms;
                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_account_mobile_sms)) != null) {
                                    // The root must be a ConstraintLayout for this cast to
                                    // succeed.
                                    this.binding = new AccountMobileBinding((ConstraintLayout) inflate, loadingButton, textView, editText, editText2, bindBackLayout);
                                    return inflate;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer is read into a local and the field is then nulled, so any later code sees no
        // pending timer.
        SmsCountDownTimer smsCountDownTimer = this.countDownTimer;
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ToolbarBinding) this.binding.toolbar).titleView.setText(R.string.account_mobile_title);
        ((AppCompatImageView) ((ToolbarBinding) this.binding.toolbar).backView).setOnClickListener(new MobileChangeClickListener(this, 0));
        // The cast narrows the binding's stored view so it can receive a click listener.
        TextView textView = (TextView) this.binding.btnResend;
        this.resendBtn = textView;
        // Index 1 selects the resend behavior inside the shared listener class; index 0 is the
        // back button and index 2 the next button.
        textView.setOnClickListener(new MobileChangeClickListener(this, 1));
        ((LoadingButton) this.binding.accountBtnNext).setOnButtonClicked(new MobileChangeClickListener(this, 2));
    }
}
