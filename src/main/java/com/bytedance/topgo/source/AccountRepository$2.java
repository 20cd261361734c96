/*
 * Type token for a BaseResponse wrapping a list of VpnDotBean, used by AuthSource to parse the VPN
 * location list.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountRepository$2 extends TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>> {
    public AccountRepository$2() {}
}
