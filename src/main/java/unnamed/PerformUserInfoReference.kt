package unnamed

import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginPasswordSetFragment

/**
 * Wraps performUserInfo on the given fragment as a one-argument function.
 */
class PerformUserInfoReference(private val receiver: LoginPasswordSetFragment) : Function1<UserInfo, Unit> {
    override fun invoke(p1: UserInfo) {
        receiver.performUserInfo(p1)
    }
}
