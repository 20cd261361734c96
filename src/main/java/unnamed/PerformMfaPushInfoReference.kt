/*
 * Adapts an untyped callback to BaseActivity.performMfaPushInfo, casting the argument to a list of
 * MfaPushInfoBean and returning Unit.
 */
package unnamed

import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.MfaPushInfoBean

class PerformMfaPushInfoReference(private val receiver: BaseActivity) : (Any?) -> Any {
    override fun invoke(pushInfoList: Any?): Any {
        invoke((pushInfoList as List<MfaPushInfoBean>))
        return Unit
    }

    public fun invoke(list: List<MfaPushInfoBean>) {
        this.receiver.performMfaPushInfo(list)
    }
}
