/*
 * Binds MainActivity.performFlagResultConfig to one activity as a function object that forwards a
 * nullable FlagResultListBean.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.FlagResultListBean
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The base arguments give an arity of 1 and the JVM descriptor, whose trailing V marks a void
 * return.
 */
internal class FlagResultConfigHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performFlagResultConfig", "performFlagResultConfig(Lcom/bytedance/topgo/bean/FlagResultListBean;)V", 0), (FlagResultListBean?) -> Any? {
    override fun invoke(bean: FlagResultListBean?) {
        (receiver as MainActivity).performFlagResultConfig(bean)
    }
}
