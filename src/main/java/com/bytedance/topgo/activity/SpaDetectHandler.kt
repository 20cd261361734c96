/*
 * Binds MainActivity.performSpaDetect to one activity as a function object; unlike the auth
 * handler, it requires a non-null KnockBean.response.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SpaDetectHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performSpaDetect", "performSpaDetect(Lcom/bytedance/topgo/bean/protobuf/KnockBean\$response;)V", 0), (KnockBean.response) -> Any? {
    override fun invoke(response: KnockBean.response) {
        (receiver as MainActivity).performSpaDetect(response)
    }
}
