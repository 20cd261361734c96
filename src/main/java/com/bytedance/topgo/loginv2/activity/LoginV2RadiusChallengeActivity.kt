/*
 * Shows the RADIUS challenge input and sends the typed answer together with the account from the
 * starting intent. initViewModel wires the challenge result and the later user info to
 * RadiusChallengeHandler instances built with this activity. The confirm button switches to its
 * loading state before the request is made. A missing "mfa_account" extra is sent as an empty
 * string.
 */
package com.bytedance.topgo.loginv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.viewmodel.LoginViewModelKt
import unnamed.ActivityHelper
import unnamed.ActivityLoginV2RadiusChallengeBinding
import unnamed.BaseViewModel
import unnamed.FunctionObserver
import unnamed.RadiusChallengeHandler
import unnamed.ToastUtils

/**
 * The RADIUS challenge step of the sign-in ("RadiusChallenge" next action): the user types the
 * code the RADIUS server asked for; the answer goes on like any sign-in result (MFA, link, user
 * info).
 */
class LoginV2RadiusChallengeActivity : LoginV2BaseActivity() {
    val TAG2 = "LoginV2RadiusChallengeActivity"
    lateinit var binding: ActivityLoginV2RadiusChallengeBinding
    var mfaAccount: String? = null
    private val radiusViewModel: LoginViewModelKt by viewModels()

    override fun initViewModel(): BaseViewModel {
        // Both observers use this activity as lifecycle owner, so they stop receiving values once
        // it is destroyed.
        radiusViewModel.challengeResult.observe(this, FunctionObserver(9, RadiusChallengeHandler(this, 0)))
        loginV2ViewModel.userInfo.observe(this, FunctionObserver(9, RadiusChallengeHandler(this, 1)))
        return loginV2ViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        binding = ActivityLoginV2RadiusChallengeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Read in onCreate, before the button can be clicked, so every request uses the account
        // from the starting intent.
        mfaAccount = intent.getStringExtra("mfa_account")
        binding.titleText.text = getString(R.string.login_title_ldap, getString(R.string.login_auth_radius))
        binding.confirmButton.setOnButtonClicked {
            val code = binding.challengeInput.text
            // The text is not trimmed, so an answer made only of spaces passes this check.
            if (code.isEmpty()) {
                ToastUtils.showToastResource(R.string.login_error_challenge_empty)
            } else {
                binding.confirmButton.showLoading()
                // The loading state is shown before the call, and a third RadiusChallengeHandler
                // built with this activity goes along with the request; "feilian" is passed
                // unchanged.
                radiusViewModel.challengeByRadius(mfaAccount ?: "", code, "feilian", RadiusChallengeHandler(this, 2))
            }
        }
    }
}
