/*
 * Binds MainActivity.performApplyCertResult to one activity as an (Int) -> Any? function object
 * that forwards the integer result code unchanged.
 */
package com.bytedance.topgo.activity

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ApplyCertResultHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "performApplyCertResult", "performApplyCertResult(I)V", 0), (Int) -> Any? {
    override fun invoke(code: Int) {
        (receiver as MainActivity).performApplyCertResult(code)
    }
}
