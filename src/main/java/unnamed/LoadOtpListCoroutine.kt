package unnamed

import com.bytedance.topgo.bean.OTPBean

/**
 * 加载OTP列表
 */
suspend fun loadOtpList(): ArrayList<OTPBean> {
    val sql = DataBaseHelper.getInstance()
    val otpList = arrayListOf<OTPBean>()
    otpList.addAll(sql.queryAllOtp())
    return otpList
}
