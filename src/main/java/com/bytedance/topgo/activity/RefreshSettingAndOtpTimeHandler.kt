/*
 * Binds MainActivity.onRefreshSettingAndOtpTime to one activity as a function object, so a
 * nullable VpnAndTgwSettingResult can be handed to the activity wherever an
 * (VpnAndTgwSettingResult?) -> Any? callback is expected.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.viewmodel.VpnAndTgwSettingResult
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RefreshSettingAndOtpTimeHandler(activity: Any) : FunctionReferenceImpl(1, activity, MainActivity::class.java, "onRefreshSettingAndOtpTime", "onRefreshSettingAndOtpTime(Lcom/bytedance/topgo/viewmodel/VpnAndTgwSettingResult;)V", 0), (VpnAndTgwSettingResult?) -> Any? {
    override fun invoke(result: VpnAndTgwSettingResult?) {
        (receiver as MainActivity).onRefreshSettingAndOtpTime(result)
    }
}
