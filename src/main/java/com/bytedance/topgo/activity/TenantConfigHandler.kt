/*
 * Binds MainActivity.performTenantConfig to one activity as a (TenantConfigBean?) -> Any? function
 * object that forwards the bean, null included.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.TenantConfigBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TenantConfigHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performTenantConfig", "performTenantConfig(Lcom/bytedance/topgo/bean/TenantConfigBean;)V", 0), (TenantConfigBean?) -> Any? {
    override fun invoke(bean: TenantConfigBean?) {
        (receiver as MainActivity).performTenantConfig(bean)
    }
}
