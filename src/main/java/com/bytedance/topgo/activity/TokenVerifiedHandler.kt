/*
 * Binds MainActivity.onTokenVerified to one activity as a function object that forwards a non-null
 * WifiScanResultBean and returns Unit.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.WifiScanResultBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TokenVerifiedHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "onTokenVerified", "onTokenVerified(Lcom/bytedance/topgo/bean/WifiScanResultBean;)V", 0), (WifiScanResultBean) -> Any? {
    override fun invoke(result: WifiScanResultBean) {
        (receiver as MainActivity).onTokenVerified(result)
    }
}
