/*
 * Gson type token for reading a list of VpnLocationBean.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnLocationBean
import com.google.gson.reflect.TypeToken

class AutoPingResultType : TypeToken<List<VpnLocationBean>>()
