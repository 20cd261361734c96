/*
 * Binds MainActivity.performLogCollectResult to one activity as a function object that forwards a
 * nullable UploadLogResultBean.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.UploadLogResultBean
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The constructor accepts Any, but invoke casts the receiver to MainActivity, so any other object
 * fails with ClassCastException on the first call.
 */
internal class LogCollectResultHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performLogCollectResult", "performLogCollectResult(Lcom/bytedance/topgo/bean/UploadLogResultBean;)V", 0), (UploadLogResultBean?) -> Any? {
    override fun invoke(bean: UploadLogResultBean?) {
        (receiver as MainActivity).performLogCollectResult(bean)
    }
}
