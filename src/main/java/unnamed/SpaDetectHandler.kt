/*
 * Reacts to a knock-detection response on the LoginV2Activity screen. The SPA auth entry is shown
 * only when the code is 0 and data is present and enabled, and is hidden otherwise. Whenever data
 * is enabled, the knock screen opens unless the code is 10110710 or an auth code is already
 * stored. SpaAuthState is then notified in either case.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.activity.SpaKnockActivity
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.FunctionReferenceImpl

class SpaDetectHandler(target: Any?) : FunctionReferenceImpl(1, target, LoginV2Activity::class.java, "performSpaDetect", "performSpaDetect(Lcom/bytedance/topgo/bean/protobuf/KnockBean\$response;)V", 0), Function1<KnockBean.response, Any?> {
    override fun invoke(res: KnockBean.response) {
        (receiver as LoginV2Activity).run {
            if (res.code == 0 && res.data != null && res.data!!.enable) {
                binding.tvSpaAuth.visibility = View.VISIBLE
                binding.tvSpaAuth.visibility = View.VISIBLE
            } else {
                binding.tvSpaAuth.visibility = View.GONE
                binding.tvSpaAuth.visibility = View.GONE
            }
            // Enabled data with a non-zero code still passes this check, so the steps below can
            // run while the entry stays hidden.
            if (res.data == null || !res.data!!.enable) {
                return@run
            }
            // The knock screen opens only when the value under key_spa_auth_code in the spa store
            // is empty or missing, and it is tagged as coming from the login page.
            if (10110710 != res.code &&
                    TextUtils.isEmpty(MMKV.mmkvWithID("spa").decodeString("key_spa_auth_code", ""))) {
                val intent = Intent(this@run, SpaKnockActivity::class.java).apply {
                    putExtra("from_page", "page_login")
                }
                this@run.startActivity(intent)
            }
            SpaAuthState.onSpaEnabled()
        }
    }
}
