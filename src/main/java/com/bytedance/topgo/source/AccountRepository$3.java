/*
 * Type token for BaseResponse<VpnSettingBean>, which AuthSource uses when requesting the VPN
 * setting.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

class AccountRepository$3 extends TypeToken<BaseResponse<VpnSettingBean>> {
    public AccountRepository$3() {}
}
