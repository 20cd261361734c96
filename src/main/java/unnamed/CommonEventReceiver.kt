/*
 * Refreshes a screen's pending pushes when a socket message with the push or PC-login action
 * arrives; all other actions are ignored.
 */
package unnamed

import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.WsMsgBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Events every screen handles while in the foreground: a pushed MFA request (or PC-login request)
 * from the socket makes the screen fetch the pending pushes, which opens their confirm page.
 */
class CommonEventReceiver(private val activity: BaseActivity) {
    /**
     * EventBus calls this on the main thread, and only while the instance is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketMessage(msg: WsMsgBean) {
        if (WsMsgBean.ACTION_PUSH_MESSAGE == msg.action || WsMsgBean.ACTION_PUSH_XIAOMI_LOGIN == msg.action) {
            activity.mMfaPushViewModel.getMfaPushInfo()
        }
    }
}
