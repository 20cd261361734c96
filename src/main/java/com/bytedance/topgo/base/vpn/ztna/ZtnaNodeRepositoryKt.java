/*
 * Reads the device's current network facts for ZTNA use: DNS servers through LocalDnsSelector, the
 * internal IP address and the Wi-Fi SSID.
 */
package com.bytedance.topgo.base.vpn.ztna;

import android.content.Context;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.net.LocalDnsSelector;

import java.util.List;


import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkUtils;
import kotlin.text.StringsKt;

public final class ZtnaNodeRepositoryKt {
    static final List<String> getCurrentDnsList() {
        Context applicationContext = TopGoApplication.instance.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return LocalDnsSelector.selectDnsList(applicationContext);
    }

    static final String getCurrentInternalIp() {
        String ipAddress = NetworkUtils.getIpAddress();
        // A blank address from getIpAddress, whether empty or only whitespace, falls back to
        // getFallbackIpAddress.
        return StringsKt.isBlank(ipAddress) ? NetworkUtils.getFallbackIpAddress() : ipAddress;
    }

    static final String getCurrentSsid() {
        String str;
        try {
            str = NetworkUtils.getWifiSsid();
        } catch (Throwable th) {
            // Any failure while reading the SSID is treated as having no SSID.
            str = "";
        }
        Intrinsics.checkNotNull(str);
        // Strips one quote from each end, so "Office" becomes Office. A blank result, or <unknown
        // ssid> in any letter case, gives null.
        String withoutPrefix = StringsKt.removePrefix(str, "\"");
        String ssid = StringsKt.removeSuffix(withoutPrefix, "\"");
        if (StringsKt.isBlank(ssid) || ssid.equalsIgnoreCase("<unknown ssid>")) {
            return null;
        }
        return ssid;
    }
}
