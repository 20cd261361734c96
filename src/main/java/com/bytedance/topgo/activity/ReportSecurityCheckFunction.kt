/*
 * A function object that passes each list of security configs to the view-model's
 * reportSecurityCheck, usable wherever a (List<SecurityConfig>) -> Unit is expected.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.bean.SecurityConfig
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel

internal class ReportSecurityCheckFunction(
    private val receiver: SecurityConfigViewModel,
) : (List<SecurityConfig>) -> Unit {
    override fun invoke(list: List<SecurityConfig>) = receiver.reportSecurityCheck(list)
}
