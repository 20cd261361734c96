/*
 * Shows a screen for setting a new password, in one of three flows chosen by boolean arguments:
 * forgotten password, forced change, or account settings. onCreate reads the flags and a password
 * policy from the arguments, and onCreateView builds the view binding. onViewCreated then adapts
 * the texts and visibility to the flow, builds a readable rule message, and wires click listeners,
 * input listeners and LiveData observers. refreshPasswordError checks both inputs against the
 * policy and toggles the error tip and the next button, so it needs both onCreate and
 * onViewCreated to have run first.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.byteplus.sealsuite.R
import unnamed.DayWheelListener
import unnamed.FocusChangeHandler
import unnamed.FunctionDelegateObserver
import unnamed.LoginPasswordSetClickListener
import unnamed.LoginV2ResetPwdBinding
import unnamed.Logger2
import unnamed.PerformUserInfoReference
import unnamed.PwdSetResultReference
import unnamed.SwitchingTextWatcher
import unnamed.ToolbarBinding
import java.util.regex.Pattern

class LoginPasswordSetFragment : LoginBaseAccountFragment() {
    /**
     * Read from "forget_password". It swaps the title and hint texts and hides the jump view.
     */
    var forgetPassword = false
    /**
     * Read from "force_password_change". It hides the jump view, picks the mandatory message, and
     * skips agreement signing.
     */
    var forcePasswordChange = false
    /**
     * Read from "account_set". It hides the welcome and message texts and renames the toolbar
     * title and the next button.
     */
    var accountSet = false

    // 密码长度最小值，默认 8
    var passwordLength = 8

    // 密码规则，默认大小写、数字、特殊字符
    lateinit var passwordRule : TenantConfigBean.PasswordRule
    /**
     * Assigned in onViewCreated. refreshPasswordError reuses it as the error text for every length
     * or character-class failure.
     */
    lateinit var pwdRuleMessage : String
    /**
     * Scoped to the host activity, so userInfo and pwdSetResult are shared with the other login
     * fragments of that activity.
     */
    val viewModel: LoginViewModel by activityViewModels()

    /**
     * Assigned only when onCreateView finds every required child view.
     */
    lateinit var mBinding : LoginV2ResetPwdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            forgetPassword = bundle.getBoolean("forget_password", false)
            forcePasswordChange = bundle.getBoolean("force_password_change", false)
            accountSet = bundle.getBoolean("account_set", false)
            // Default policy, used when the arguments carry no rule: the case, digits and specials
            // flags are set.
            var passwordRule = TenantConfigBean.PasswordRule()
            passwordRule.case = true
            passwordRule.digits = true
            passwordRule.specials = true
            // The config replaces the defaults only if it has a non-null passwordRule, and only
            // then is its passwordLength taken. Otherwise the length stays 8.
            val v2ConfigBean = bundle.getSerializable("pwd_rule") as TenantConfigBean?
            if (v2ConfigBean?.passwordRule != null) {
                passwordLength = v2ConfigBean.passwordLength
                if (v2ConfigBean.passwordRule != null) {
                    passwordRule = v2ConfigBean.passwordRule!!
                }
            }
            // The field is assigned only when arguments exist. Without arguments it stays
            // uninitialized.
            this.passwordRule = passwordRule
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and attachToRoot false.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_password_set, null, false)
        // id always holds the view currently being looked up, so a failed lookup reports that
        // view's name. For example, if tv_jump is absent, id is R.id.tv_jump when the exception is
        // thrown.
        var id = R.id.login_password_set_input
        val passwordInput = ViewBindings.findChildViewById<PasswordEditText>(view, id)
        if (passwordInput != null) {
            id = R.id.login_pwd_btn_next
            val nextButton = ViewBindings.findChildViewById<LoadingButton>(view, id)
            if (nextButton != null) {
                id = R.id.rep_password_input
                val repPasswordInput = ViewBindings.findChildViewById<PasswordEditText>(view, id)
                if (repPasswordInput != null) {
                    id = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById<View>(view, id)
                    if (toolbarView != null) {
                        val toolbar = ToolbarBinding.bindBackLayout(toolbarView)
                        id = R.id.tv_jump
                        val jumpView = ViewBindings.findChildViewById<TextView>(view, id)
                        if (jumpView != null) {
                            id = R.id.tv_login_msg
                            val tvLoginMsg = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvLoginMsg != null) {
                                id = R.id.tv_login_welcome
                                val tvLoginWelcome = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvLoginWelcome != null) {
                                    id = R.id.tv_pwd_rule
                                    val pwdRuleText = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (pwdRuleText != null) {
                                        id = R.id.tv_tips
                                        val tipsText = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tipsText != null) {
                                            val root = view as ConstraintLayout
                                            mBinding = LoginV2ResetPwdBinding(root, passwordInput, nextButton, repPasswordInput, toolbar,
                                                jumpView, tvLoginMsg, tvLoginWelcome, pwdRuleText, tipsText, 1)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmStatic
        fun matchesPattern(regex: String, input: String): Boolean {
            return try {
                Pattern.compile(regex).matcher(input).find()
            } catch (e: Throwable) {
                Logger2.logError("LoginPasswordSetFragment", "checkPwd error ", e)
                false
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        Logger2.logInfo("LoginPasswordSetFragment", "onViewCreated")
        // The shared click listener gets code 0 here, 1 on the jump view and 2 on the next button.
        val back = mBinding.toolbar.backView as AppCompatImageView
        back.setOnClickListener(LoginPasswordSetClickListener(this, 0))
        if (forgetPassword) {
            var text = getString(R.string.login_pwd_forget_title)
            mBinding.tvLoginWelcome.text = text
            text = getString(R.string.account_pwd_new_hint)
            mBinding.tvLoginMsg.text = text
        }
        if (accountSet) {
            mBinding.tvLoginWelcome.visibility = View.GONE
            mBinding.tvLoginMsg.visibility = View.GONE
            mBinding.toolbar.titleView.setText(R.string.account_home_item_pwd_set)
            mBinding.nextButton.setText(getString(R.string.account_mfa_commit))
        }
        if (forgetPassword || accountSet) {
            mBinding.jumpView.visibility = View.GONE
        } else {
            // 8 and 0 are the values of View.GONE and View.VISIBLE, so the jump view is shown only
            // when the change is optional.
            val visibility = if (forcePasswordChange) 8 else 0
            mBinding.jumpView.visibility = visibility
            val i = if (forcePasswordChange) {
                R.string.login_pwd_set_msg
            } else {
                R.string.login_pwd_set_msg_unnecessary
            }
            val msg = getString(i)
            mBinding.tvLoginMsg.text = msg
        }
        // Signing is requested only for an optional change, and only if userInfo already holds a
        // value.
        if (!forcePasswordChange) {
            val userInfo = viewModel.userInfo?.value
            if (userInfo != null) {
                agreementViewModel.signWithCallback(DayWheelListener(7, userInfo, this))
            }
        }
        mBinding.jumpView.setOnClickListener(LoginPasswordSetClickListener(this, 1))
        // Both observers use the fragment itself as lifecycle owner.
        viewModel.pwdSetResult.observe(this, FunctionDelegateObserver(0, PwdSetResultReference(this)))
        viewModel.userInfo.observe(this, FunctionDelegateObserver(0, PerformUserInfoReference(this)))
        val ruleMessage: String
        val stringBuilder = StringBuilder()
        // The message is built when the length is positive or any class flag is set; otherwise it
        // stays empty. Example: length 8 with upper, lower and digits gives length text, contain
        // text, case text, separator, digit text, separator.
        if (passwordLength > 0 || passwordRule.upper || passwordRule.lower || passwordRule.digits || passwordRule.specials) {
            stringBuilder.append(getString(R.string.account_pwd_rule_length, passwordLength))
            if (passwordRule.upper || passwordRule.lower || passwordRule.digits || passwordRule.specials) {
                stringBuilder.append(getString(R.string.account_pwd_rule_contain))
            }
            val separator = getString(R.string.account_pwd_rule_and)
            // Upper plus lower together collapse into the single case text; if only one is set,
            // its own text is used.
            if (!passwordRule.upper || !passwordRule.lower) {
                if (passwordRule.upper) {
                    stringBuilder.append(getString(R.string.account_pwd_rule_upper))
                    stringBuilder.append(separator)
                } else if (passwordRule.lower) {
                    stringBuilder.append(getString(R.string.account_pwd_rule_lower))
                    stringBuilder.append(separator)
                }
            } else {
                stringBuilder.append(getString(R.string.account_pwd_rule_case))
                stringBuilder.append(separator)
            }
            if (passwordRule.digits) {
                stringBuilder.append(getString(R.string.account_pwd_rule_digit))
                stringBuilder.append(separator)
            }
            if (passwordRule.specials) {
                stringBuilder.append(getString(R.string.account_pwd_rule_special))
                stringBuilder.append(separator)
            }
            // 去掉末尾多余的分隔符
            val charAt = stringBuilder[stringBuilder.length - 1]
            if (charAt == ',' || charAt == '\u3001') {
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
        }
        ruleMessage = stringBuilder.toString()
        pwdRuleMessage = ruleMessage
        mBinding.pwdRuleText.text = ruleMessage
        // Validation is triggered from two places: focus changes on the first input and text
        // changes on the repeat input.
        val passwordSetClick = LoginPasswordSetClickListener(this, 2)
        mBinding.nextButton.setOnButtonClicked(passwordSetClick)
        val switchingTextWatcher = SwitchingTextWatcher(this, 3)
        val focusChange = FocusChangeHandler(this, 0)
        mBinding.passwordInput.setOnFocusChangeCallback(focusChange)
        (mBinding.repPasswordInput.binding.editText as EditText).addTextChangedListener(switchingTextWatcher)
    }

    /**
     * Checks run in a fixed order and the first failure decides the message. Empty input gives the
     * empty error; otherwise length, upper, lower, digit and special checks give pwdRuleMessage; a
     * mismatch with the repeat input gives notSame. For example, "abc" with length 8 fails the
     * length check before any class check runs.
     */
    fun refreshPasswordError() {
        val inputString = mBinding.passwordInput.text
        val inputString2 = mBinding.repPasswordInput.text

        // An empty string means every check passed. For example, "Abcdefg1!" typed in both fields
        // passes with all rules on and length 8.
        val errorMessage =
            if (TextUtils.isEmpty(inputString)) {
                // 提示密码不能为空
                getString(R.string.account_pwd_error_empty)
            } else if (inputString.length < passwordLength) {
                // 密码不满足规则
                pwdRuleMessage
            } else if (passwordRule.upper && !matchesPattern("(?=.*[A-Z])", inputString)) {
                // 不满足大写字母限制
                pwdRuleMessage
            } else if (passwordRule.lower && !matchesPattern("(?=.*[a-z])", inputString)) {
                // 不满足小写字母限制
                pwdRuleMessage
            } else if (passwordRule.digits && !matchesPattern("(?=.*[0-9])", inputString)) {
                // 不满足数字限制
                pwdRuleMessage
            } else if (passwordRule.specials && !matchesPattern("(?=.*[`!@#$%^&*_\\-+=|{}()\\[\\]:;'\"<>?\\\\.,])", inputString)) {
                // 不满足特殊字符限制
                pwdRuleMessage
            } else if (inputString != inputString2) {
                // 两次密码输入不一致
                getString(R.string.account_pwd_error_notSame)
            } else {
                ""
            }

        // With no error, the tip is hidden and the next button is enabled. Any error shows the tip
        // and disables the button.
        if (TextUtils.isEmpty(errorMessage)) {
            mBinding.tipsText.visibility = View.GONE
            mBinding.nextButton.setEnable(true)
        } else {
            mBinding.tipsText.visibility = View.VISIBLE
            mBinding.tipsText.text = errorMessage
            mBinding.nextButton.setEnable(false)
        }
    }
}
