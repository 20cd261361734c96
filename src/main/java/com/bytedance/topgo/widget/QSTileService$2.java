/*
 * Gson TypeToken that captures BaseResponse of a VpnDotBean list for reading the cached VPN
 * location response.
 */
package com.bytedance.topgo.widget;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QSTileService$2 extends TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>> {
    public QSTileService$2() {
    }
}
