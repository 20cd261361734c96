/*
 * Wraps a MiLoginActivity as a bound one-argument function reference to its performUserInfo.
 * Invoking it sends the user info to MainActivity.SaveOtp.saveUserInfo, with a MiLoginCallback
 * built on that activity.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.xiaomi.MiLoginActivity
import kotlin.jvm.internal.FunctionReferenceImpl

class PerformUserInfoReference2(
    miLoginActivity: Any?
) : FunctionReferenceImpl(
        1,
        miLoginActivity,
        MiLoginActivity::class.java,
        "performUserInfo",
        "performUserInfo(Lcom/bytedance/topgo/bean/UserInfo;)V",
        0
    ),
    Function1<UserInfo, Any?> {

    override fun invoke(userInfo: UserInfo) {
        // receiver is the object passed to the constructor, so any other type throws
        // ClassCastException here.
        val activity = this.receiver as MiLoginActivity
        MainActivity.SaveOtp.saveUserInfo(userInfo, null, MiLoginCallback(activity, 1))
    }
}
