/*
 * Shows the outcome of a scan-to-login check and closes itself one second later. onCreate confirms
 * that each required child view of the inflated layout exists and wraps them in a binding. If the
 * "result" extra is present and differs from "success", it swaps in the failure text and image. It
 * then posts a delayed finish on mHandler, which onDestroy clears so the callback cannot fire
 * after the activity is gone.
 */
package com.bytedance.topgo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.base.BaseActivity;
import com.byteplus.sealsuite.R;

import unnamed.LoginScanVerifyResultBinding;

public class LoginScanVerifyResultActivity extends BaseActivity {
    private static String logTag = "LoginScanVerifyResultActivity";
    private LoginScanVerifyResultBinding mBinding;
    /**
     * Created along with the activity, so it uses that thread's looper, and the delayed finish
     * runs on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_login_scan_verify_result, null, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.countdown_textView;
        // Each lookup first sets missingId to the view it is about to check, so the exception
        // below names the first absent view. For example, if only result_textView is missing, the
        // message names result_textView. The countdown view is only checked for presence and is
        // not kept in the binding.
        if ((TextView) ViewBindings.findChildViewById(rootView, R.id.countdown_textView) != null) {
            missingId = R.id.result_textView;
            TextView resultTextView = ViewBindings.findChildViewById(rootView, R.id.result_textView);
            if (resultTextView != null) {
                missingId = R.id.scan_login_back_button2;
                Button backButton = ViewBindings.findChildViewById(rootView, R.id.scan_login_back_button2);
                if (backButton != null) {
                    missingId = R.id.scan_login_verify_imageView;
                    ImageView verifyImageView = ViewBindings.findChildViewById(rootView,
                            R.id.scan_login_verify_imageView);
                    if (verifyImageView != null) {
                        ConstraintLayout layout = (ConstraintLayout) rootView;
                        mBinding = new LoginScanVerifyResultBinding(layout, resultTextView, backButton,
                                verifyImageView);
                        setContentView(layout);
                        initWindow(false, false, false, true);

                        mBinding.cActivityScanLoginResult3ScanLoginBackButton.setOnClickListener(view -> finish());

                        String loginRes = getIntent().getStringExtra("result");
                        // A null result is treated like success, so the layout's default text and
                        // image stay in place; only an explicit non-"success" value switches to
                        // the failure look.
                        if (loginRes != null && !loginRes.equals("success")) {
                            mBinding.bActivityScanLoginResult3ResultTextView.setText(R.string.login_scan_verify_fail);
                            mBinding.dActivityScanLoginResult3ScanLoginVerifyImageView.setImageResource(R.drawable.bg_net_error);
                        }
                        // Finishes the activity after 1000 ms unless the back button or onDestroy
                        // gets there first.
                        mHandler.postDelayed(this::toHomePage, 1000);
                        return;
                    }
                }
            }
        }
        // Reached only when some lookup above returned null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending callback and message, including the delayed toHomePage.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void toHomePage() {
        finish();
    }
}
