/*
 * Adapts an activity's callback method into a one-argument function. Calling it ignores the
 * callback bean and asks the activity's view model to load user info.
 */
package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
import kotlin.jvm.internal.FunctionReferenceImpl

class MiCasCallbackFunction(
    owner: Any?
) : FunctionReferenceImpl(
    1,
    owner,
    MiLoginActivity::class.java,
    "performCasCallBack",
    "performCasCallBack(Lcom/bytedance/topgo/xiaomi/bean/MiCasCallbackBean;)V",
    0
), (MiCasCallbackBean) -> Any? {
    override fun invoke(callbackBean: MiCasCallbackBean) {
        // The receiver is the owner passed to the constructor; anything other than a
        // MiLoginActivity makes this cast throw.
        val activity = this.receiver as MiLoginActivity
        activity.mViewModel.getUserInfo()
    }
}
