/*
 * Keeps the user on an error screen while the login settings cannot be loaded, and sends them back
 * to the login screen once they can. A self-rescheduling Handler task asks the view model for the
 * settings every three seconds, and the retry button asks once more behind a loading dialog. Both
 * kinds of result arrive through the observers wired in initViewModel. A deep link carrying cookie
 * fields, received on create or as a new intent, stores that cookie and also reopens the login
 * screen.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.viewmodel.LoginViewModel
import okhttp3.Cookie
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DeepLinkRouter
import unnamed.LoginError404Binding
import unnamed.Logger2
import unnamed.ActivityHelper

class LoginError404Activity : BaseActivity() {
    private val TAG = "LoginError404Activity"

    private lateinit var mBinding: LoginError404Binding

    private val mViewModel: LoginViewModel by viewModels()
    /**
     * Shared by the polling loop and onDestroy; the loop's queued callbacks stay here until they
     * are removed.
     */
    private val mHandler: Handler = Handler()

    /**
     * Each call sends a request and then schedules itself 3000 ms later, so the loop keeps running
     * until onDestroy clears the queue, even after a result has arrived.
     */
    private fun loopLoadLoginSetting() {
        // 每3秒尝试请求一次
        mViewModel.getLoginSetting()
        mHandler.postDelayed({ loopLoadLoginSetting() }, 3000L)
    }

    override fun initViewModel(): BaseViewModel {
        // A non-null setting ends this screen; the error flag only logs.
        mViewModel.mLoginSettingData.observe(this) { performLoginSetting(it as LoginSettingBean?) }
        mViewModel.mLoginErr404.observe(this) { performLoginErr404(it as Boolean?) }
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        val binding = LoginError404Binding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        mBinding = binding
        mBinding.btnRetry.setOnClickListener {
            refreshLoginSetting() // 点击按钮主动获取一次
        }
        // 循环获取LoginSetting
        loopLoadLoginSetting()

        // 尝试保存intent中携带的cookie
        performKnockCookie(intent)
    }

    private fun performKnockCookie(intent: Intent?) {
        intent?.data?.let {
            val name: String? = it.getQueryParameter("name")
            val value: String? = it.getQueryParameter("value")
            // maxAge is in seconds: maxAge=60 becomes 60 × 1000 ms added to the current time, so
            // the cookie expires one minute from now. A missing parameter leaves its value null,
            // and the matching builder step below is skipped.
            val expiresAt: Long? = it.getQueryParameter("maxAge")?.toLong()?.times(1000L)?.plus(System.currentTimeMillis())
            val path: String? = it.getQueryParameter("path")
            val domain: String? = it.getQueryParameter("domain")
            val httpOnly: Boolean? = it.getQueryParameter("httpOnly")?.toBoolean()

            val cookieBuilder = Cookie.Builder()
            name?.also { cookieBuilder.name(it) }
            value?.apply { cookieBuilder.value(this) }
            path?.apply { cookieBuilder.path(path) }
            domain?.apply { cookieBuilder.domain(domain) }
            expiresAt?.apply { cookieBuilder.expiresAt(expiresAt) }
            httpOnly?.apply { if (httpOnly) cookieBuilder.httpOnly() }
            // OkHttp's builder throws when name, value or domain was never set; that failure is
            // only logged, and the login screen is opened anyway.
            try {
                val cookie = cookieBuilder.build()
                AppPrefs.getInstance().saveCookie(cookie.name, cookie, true)
            } catch (e: Exception) {
                Logger2.error(TAG, "sava knock page cookie error", e)
            }

            // 重新进入登录页面
            DeepLinkRouter.startLoginActivity(this)
            finish() // 关闭当前activity
        }
    }

    /**
     * Only hides the dialog and logs; polling carries on, so the screen stays up.
     */
    fun performLoginErr404(isLoginErr404: Boolean?) {
        hideLoadingDialog()
        isLoginErr404?.let {
            if (it) {
                Logger2.warn(TAG, "performLoginErr404 always error")
            }
        }
    }

    /**
     * Any non-null bean counts as recovery, whatever it holds.
     */
    fun performLoginSetting(loginSettingBean: LoginSettingBean?) {
        hideLoadingDialog()
        loginSettingBean?.let {
            // 获取到loginSetting后认为已经恢复
            DeepLinkRouter.startLoginActivity(this) // 重新进入登录页面
            finish() // 关闭当前activity
        }
    }

    /**
     * Shows the dialog before the request; each observer callback hides it again.
     */
    private fun refreshLoginSetting() {
        this.showLoadingDialog()
        mViewModel.getLoginSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除循环尝试加载LoginSetting的延迟任务
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Lets a later deep link deliver a cookie to an instance that is already running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 尝试保存intent中携带的cookie
        performKnockCookie(intent)
    }
}
