package com.bytedance.topgo.bean

import java.io.Serializable

/**
 * 登陆授权方式信息对象
 */
data class LoginAuthOrder(
    var order: Int,
    var auth: String,
    var authInfo: ThirdPartyLoginInfoBean?,
    var name: String = "",
    var smallIcon: Int = 0,
    var alias: String
): Serializable
