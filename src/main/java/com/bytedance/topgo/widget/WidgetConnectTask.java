/*
 * Makes sure VPN locations are loaded before asking AppWidgetHelper to connect. It tries the
 * in-memory cache, then the response stored in CacheManager, and only then a network request whose
 * WidgetLocationCallback continues the work.
 */
package com.bytedance.topgo.widget;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.network.BaseResponse;
import unnamed.VpnLocationUtils;

import java.util.List;

import unnamed.DeviceUtils;
import unnamed.SourceHolder;
import unnamed.Md5Util;
import unnamed.CacheManager;
import unnamed.WidgetLocationCallback;

public final class WidgetConnectTask implements Runnable {

    public final AppWidgetHelper helper;

    public WidgetConnectTask(AppWidgetHelper appWidgetHelper) {
        this.helper = appWidgetHelper;
    }

    @Override
    public final void run() {
        AppWidgetHelper appWidgetHelper = helper;
        // Throws NullPointerException at once if no helper was given.
        appWidgetHelper.getClass();
        VpnLocationCacheManager vpnLocationCacheManager = VpnLocationCacheManager.INSTANCE;
        if (vpnLocationCacheManager.getVpnLocBeans() == null) {
            // Same MD5 key as QSTileService, so both read one cached response. A hit is put into
            // VpnLocationCacheManager before connecting.
            String lowerCase = Md5Util.md5("/api/vpn/list" + DeviceUtils.getDeviceId(TopGoApplication.instance)).toLowerCase();
            BaseResponse baseResponse = (BaseResponse) ((CacheManager) CacheManager.getHolder().instance).getWithType(lowerCase, new CorpLinkAppWidgetHelper$1().getType());
            List list = baseResponse != null ? (List) baseResponse.data : null;
            if (list != null) {
                vpnLocationCacheManager.setVpnLocBeans(VpnLocationUtils.buildLocationList(list), true);
                appWidgetHelper.connectVpn();
            } else {
                SourceHolder.source.getVpnLocationList(new WidgetLocationCallback(appWidgetHelper));
            }
        } else {
            appWidgetHelper.connectVpn();
        }
    }
}
