/*
 * Type token for a BaseResponse holding a list of SecurityConfig, used by AuthSource for the
 * security config.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.SecurityConfig;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountRepository$6 extends TypeToken<BaseResponse<List<SecurityConfig>>> {
    public AccountRepository$6() {}
}
