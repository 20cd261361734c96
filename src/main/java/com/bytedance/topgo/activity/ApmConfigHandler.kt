/*
 * Binds MainActivity.performApmConfigInfo to one activity as an (ApmConfigBean?) -> Any? function
 * object; invoke passes the bean, null included, straight to that activity.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.ApmConfigBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ApmConfigHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performApmConfigInfo", "performApmConfigInfo(Lcom/bytedance/topgo/bean/ApmConfigBean;)V", 0), (ApmConfigBean?) -> Any? {
    override fun invoke(bean: ApmConfigBean?) {
        (receiver as MainActivity).performApmConfigInfo(bean)
    }
}
