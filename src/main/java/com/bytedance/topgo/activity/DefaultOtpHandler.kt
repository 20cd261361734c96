/*
 * Binds MainActivity.performDefaultOtp to one activity as a function object that takes a non-null
 * LoginResult and forwards it unchanged.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.LoginResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DefaultOtpHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performDefaultOtp", "performDefaultOtp(Lcom/bytedance/topgo/bean/LoginResult;)V", 0), (LoginResult) -> Any? {
    override fun invoke(result: LoginResult) {
        (receiver as MainActivity).performDefaultOtp(result)
    }
}
