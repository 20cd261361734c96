/*
 * Loads OTP entries on the IO dispatcher, adds one entry that requires verification when the
 * enabled flag is set in the OTP preferences, then stores and refreshes the list on the caller's
 * context.
 */
package unnamed

import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.widget.HomeOtpLayout
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeOtpLayout.loadOtpList() {
    val otpBeans = withContext(Dispatchers.IO) { unnamed.loadOtpList() }
    if (mOtpSp.mmkv.decodeBool(mOtpSp.enabledKey, false)) {
        val countKey = mOtpSp.mmkv.decodeInt(mOtpSp.countKey, 0)
        // The !! throws NullPointerException if queryStrings returns null for "ur_id".
        val lastModify = LogUtils.queryStrings("ur_id", "")!!
        val bean = OTPBean(-1, "", "", "", false, countKey, "", lastModify, "", 0).apply {
            this.isNeedVerify = true
        }
        otpBeans.add(bean)
        // The extra entry is sorted into place only when other entries exist.
        if (otpBeans.size > 1) {
            otpBeans.sort()
        }
    }
    otpList = otpBeans

    Objects.toString(otpBeans)
    Logger2.logDebug(tag)
    refreshList()
}
