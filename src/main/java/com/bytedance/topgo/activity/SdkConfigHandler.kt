/*
 * Binds MainActivity.performSdkConfigInfo to one activity as an (SdkConfigBean?) -> Any? function
 * object that forwards the bean, null included.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.SdkConfigBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SdkConfigHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performSdkConfigInfo", "performSdkConfigInfo(Lcom/bytedance/topgo/bean/SdkConfigBean;)V", 0), (SdkConfigBean?) -> Any? {
    override fun invoke(bean: SdkConfigBean?) {
        (receiver as MainActivity).performSdkConfigInfo(bean)
    }
}
