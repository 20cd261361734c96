/*
 * Captures the generic type BaseResponse<UserInfo> so Gson can parse the cached account response
 * at runtime.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

class AccountRepository$1 extends TypeToken<BaseResponse<UserInfo>> {
    public AccountRepository$1() {}
}
