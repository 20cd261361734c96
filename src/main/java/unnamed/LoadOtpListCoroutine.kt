/*
 * Reads every row from queryByUid on the OTP database and converts each to an OTPBean; an empty
 * query gives an empty list.
 */
package unnamed

import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.bean.OTPBean

/**
 * 加载OTP列表
 */
suspend fun loadOtpList(): ArrayList<OTPBean> {
    val sql = CoroutineBuilders.otpDatabase()
    val otpList = arrayListOf<OTPBean>()
    val cursor = sql.queryByUid()
    try {
        while (cursor.moveToNext()) {
            otpList.add(sql.toOtpBean(cursor))
        }
    } finally {
        // The cursor is closed even if a row conversion throws.
        AccountDb.closeCursor(cursor)
    }
    return otpList
}
