/*
 * Suspend block that saves the user info on Dispatchers.Default and then, only after the save
 * returns, switches to Main to leave the login activity through DeepLinkRouter.
 */
package unnamed

import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveUserInfoCoroutine(private val userInfo: UserInfo, private val activity: LoginV2BaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        withContext(Dispatchers.Default) {
            val info = userInfo
            AppPrefs.saveUserInfo(info)
        }
        withContext(Dispatchers.Main) {
            DeepLinkRouter.finishToMain(activity, true)
        }
    }
}
