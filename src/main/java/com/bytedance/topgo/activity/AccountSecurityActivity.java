/*
 * Shows the account security screen. It supplies an AccountViewModel as its view model and, on
 * creation, applies the shared window setup before inflating activity_account_security.
 */
package com.bytedance.topgo.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.viewmodel.AccountViewModel;

import unnamed.BaseViewModel;
import unnamed.ActivityHelper;

public class AccountSecurityActivity extends BaseActivity {

    @Override
    public BaseViewModel initViewModel() {
        // Gets the activity-scoped AccountViewModel from ViewModelProviders, so one instance lasts
        // across configuration changes, stores it, and returns the stored value.
        setViewModel(ViewModelProviders.of(this).get(AccountViewModel.class));
        return getViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applyWindowFlags(this, 112);
        ActivityHelper.prepareWindow(this);

        setContentView(R.layout.activity_account_security);

    }
}
