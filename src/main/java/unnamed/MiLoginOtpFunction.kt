/*
 * Invoking this reference to MiLoginActivity.performOtp stores the result URL under "otp" and
 * records the server-minus-local clock offset in HomeViewModel and in multi-process MMKV. It then
 * saves the local OTP through a callback bound to the activity.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MiLoginOtpFunction(receiver: MiLoginActivity) :
    FunctionReferenceImpl(1, receiver, MiLoginActivity::class.java, "performOtp", "performOtp(Lcom/bytedance/topgo/bean/LoginResult;)V", 0),
    (LoginResult) -> Any? {

    override fun invoke(loginResult: LoginResult) {
        val activity = this.receiver as MiLoginActivity
        AppPrefs.putIfValid("otp", loginResult.url)
        // 服务端时间与本地时间之差，单位毫秒
        val timeDiff = loginResult.timestamp * 1000L - System.currentTimeMillis()
        HomeViewModel.timeDiff = timeDiff
        MMKV.mmkvWithID("multi_process_kv").encode("otp_time_diff", timeDiff)
        MainActivity.SaveOtp.saveLocalOtp(LocalOtpCallback(activity, 0))
    }
}
