/*
 * A Gson type token that records the full generic type
 * BaseResponse<List<VpnLocationBean.VpnDotBean>>, so a response of that shape can be deserialized.
 */
package com.bytedance.topgo.widget;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CorpLinkAppWidgetHelper$1 extends TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>> {
    public CorpLinkAppWidgetHelper$1() {}
}
