/*
 * Binds MainActivity.performResignAgreement to one activity as a function object that forwards a
 * non-null AgreementBean; invoke itself returns Unit.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.AgreementBean
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResignAgreementHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performResignAgreement", "performResignAgreement(Lcom/bytedance/topgo/bean/AgreementBean;)V", 0), (AgreementBean) -> Any? {
    override fun invoke(agreement: AgreementBean) {
        (receiver as MainActivity).performResignAgreement(agreement)
    }
}
