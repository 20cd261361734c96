/*
 * Binds MainActivity.performSpaAuth to one activity as a function object that forwards a nullable
 * KnockBean.response.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.protobuf.KnockBean
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The dollar sign in the descriptor names response as a class nested inside KnockBean.
 */
internal class SpaAuthHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performSpaAuth", "performSpaAuth(Lcom/bytedance/topgo/bean/protobuf/KnockBean\$response;)V", 0), (KnockBean.response?) -> Any? {
    override fun invoke(response: KnockBean.response?) {
        (receiver as MainActivity).performSpaAuth(response)
    }
}
