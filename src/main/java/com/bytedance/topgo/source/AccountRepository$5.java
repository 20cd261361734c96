/*
 * Type token carrying BaseResponse<ApplicationListBean> so Gson keeps the generic argument at
 * runtime.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.ApplicationListBean;
import com.bytedance.topgo.network.BaseResponse;
import com.google.gson.reflect.TypeToken;

class AccountRepository$5 extends TypeToken<BaseResponse<ApplicationListBean>> {
}
