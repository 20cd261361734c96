/*
 * Turns the minimum length and tenant password rule from the arguments into a readable rule line,
 * and shows the old-password field only to servers below a version threshold. The next button
 * hands off to PasswordChangeClickListener. When the shared AccountViewModel posts a
 * password-change result, the screen returns to the account home page.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.viewmodel.AccountViewModel
import com.byteplus.sealsuite.R
import com.byteplus.sealsuite.databinding.FragmentAccountPwdBinding
import unnamed.AppPrefs
import unnamed.PasswordChangeClickListener

class AccountPasswordChangeFragment : Fragment() {
    lateinit var pwdBinding: FragmentAccountPwdBinding
    /**
     * Activity-scoped, so this fragment and the account home page share one AccountViewModel
     * instance and its results.
     */
    val viewModelDelegate = activityViewModels<AccountViewModel> { defaultViewModelProviderFactory }
    /**
     * Set from the arguments in onCreate; it stays 0 when no "password_length" argument is given,
     * because Bundle.getInt defaults to 0.
     */
    var passwordLength = 0
    var passwordRuleText: String? = null
    var passwordRule: TenantConfigBean.PasswordRule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any posted result, whatever its value, pops back to accountHomeFragment and keeps that
        // page on the stack, since inclusive is false.
        viewModelDelegate.value.passwordChangeResult.observe(this) {
            findNavController().popBackStack(R.id.accountHomeFragment, false)
        }
        val viewModel = viewModelDelegate.value
        arguments?.run {
            passwordLength = getInt("password_length")
            // A missing "password_rule" gives null, and then the rule text holds only the length
            // sentence.
            passwordRule = getSerializable("password_rule") as TenantConfigBean.PasswordRule?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pwdBinding = FragmentAccountPwdBinding.inflate(LayoutInflater.from(activity), container, false)
        return pwdBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pwdBinding.toolbar.backView.setOnClickListener {
            findNavController().popBackStack()
        }
        val SERVER_VERSION_10_21 = 21020
        // A missing "server_version" falls back to -1, so it counts as an old server. Old servers
        // show the old-password input and hide the two title labels.
        val isOldServer = (AppPrefs.getInstance().getOrDefault("server_version", -1) as Int) < SERVER_VERSION_10_21
        pwdBinding.oldPasswordInput.visibility = if (isOldServer) View.VISIBLE else View.GONE
        pwdBinding.tvLoginPasswordTitle1.visibility = if (isOldServer) View.GONE else View.VISIBLE
        pwdBinding.tvLabel.visibility = if (isOldServer) View.GONE else View.VISIBLE
        val passwordRuleBuilder = StringBuilder()
        passwordRuleBuilder.append(getString(R.string.account_pwd_rule_length, passwordLength))
        val andString = getString(R.string.account_pwd_rule_and)
        // Upper and lower together use one combined case phrase instead of two, and each added
        // phrase is followed by the separator. Example: upper, lower and digits set gives length,
        // case, separator, digit, separator.
        passwordRule?.let {
            if (it.upper && it.lower) {
                passwordRuleBuilder.append(getString(R.string.account_pwd_rule_case))
                passwordRuleBuilder.append(andString)
            } else if (it.upper) {
                passwordRuleBuilder.append(getString(R.string.account_pwd_rule_upper))
                passwordRuleBuilder.append(andString)
            } else if (it.lower) {
                passwordRuleBuilder.append(getString(R.string.account_pwd_rule_lower))
                passwordRuleBuilder.append(andString)
            }
            if (it.digits) {
                passwordRuleBuilder.append(getString(R.string.account_pwd_rule_digit))
                passwordRuleBuilder.append(andString)
            }
            if (it.specials) {
                passwordRuleBuilder.append(getString(R.string.account_pwd_rule_special))
                passwordRuleBuilder.append(andString)
            }
        }
        // Drop the trailing separator left by the last rule
        var lastC = passwordRuleBuilder[passwordRuleBuilder.length - 1]
        // Only a trailing comma or '、' is removed; a separator ending in any other character
        // stays. With no rule, the last character of the length sentence is the one checked.
        if (lastC == ',' || lastC == '、') {
            passwordRuleBuilder.deleteCharAt(passwordRuleBuilder.length - 1)
        }
        passwordRuleText = passwordRuleBuilder.toString()
        pwdBinding.tvPwdRule.text = passwordRuleText

        // The inputs are checked against the rule before any request is sent.
        pwdBinding.accountPwdBtnNext.setOnButtonClicked(PasswordChangeClickListener(this, 0))
    }

}
