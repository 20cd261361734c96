/*
 * Type token for a BaseResponse holding a list of LabInfoBean, used by AuthSource for the lab
 * list.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.LabInfoBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountRepository$4 extends TypeToken<BaseResponse<List<LabInfoBean>>> {
    public AccountRepository$4() {}
}
