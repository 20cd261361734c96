/*
 * Binds MainActivity.performSignResult to one activity as a function object that forwards a
 * non-null CommonStringResultBean and returns Unit.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.CommonStringResultBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SignResultHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performSignResult", "performSignResult(Lcom/bytedance/topgo/bean/CommonStringResultBean;)V", 0), (CommonStringResultBean) -> Any? {
    override fun invoke(result: CommonStringResultBean) {
        (receiver as MainActivity).performSignResult(result)
    }
}
