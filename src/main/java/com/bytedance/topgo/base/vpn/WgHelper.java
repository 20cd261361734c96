/*
 * Drives the native WireGuard engine for the tunnel named "wg0". `startup` must run in order:
 * `tunnelInit` on the given tun descriptor, then engine startup, then mode, DNS and split
 * configuration, then peer configuration for the location's current dot. Each failing step returns
 * its own `ConnStatus`. `startup` and `shutdown` lock on `WgHelper.class` so a start and a stop
 * cannot interleave. `updateLocalDns` calls the engine without that lock.
 */
package com.bytedance.topgo.base.vpn;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;

import java.util.List;

import unnamed.DeviceUtils;
import unnamed.AppPrefs;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.AddressPatterns;

import wireguard.Wireguard;

public class WgHelper {
    private static String logTag = WgHelper.class.getSimpleName();

    /**
     * Passes mode, DNS and split-routing settings to `Wireguard.configMode` and returns its
     * result. The caller only logs that result, so a false here does not stop startup.
     */
    private static boolean configMode(final VpnInfoBean bean) {
        int modeId = bean.getMode().getMode();

        String strDns = "";
        if (bean.getEntity().getParams().dnsList != null) {
            List<String> dnsList = bean.getEntity().getParams().dnsList;
            String[] dnsListArray = dnsList.toArray(new String[0]);
            if (dnsListArray != null) {
                StringBuffer buffer = new StringBuffer();
                int count = 0;
                for (Object dns: dnsListArray) {
                    if (count > 0) {
                        buffer.append(";");
                    }
                    buffer.append(dns);
                    count++;
                }

                strDns = buffer.toString();
            }
        }

        Logger2.info(logTag);
        LogUtils.appendAndLog(new StringBuilder(" (wg0) [+] dynamicDomainSplit = "), bean.getEntity().getParams().dynamicDomainSplit, logTag);
        LogUtils.appendAndLog(new StringBuilder(" (wg0) [+] dynamicDomainSplitV6 = "), bean.getEntity().getParams().dynamicDomainSplitV6, logTag);
        LogUtils.appendAndLog(new StringBuilder(" (wg0) [+] dynamicDomainSplitWildcard = "), bean.getEntity().getParams().dynamicDomainSplitWildcard, logTag);
        LogUtils.appendAndLog(new StringBuilder(" (wg0) [+] dynamicSuffixDomainSplitWildcard = "), bean.getEntity().getParams().dynamicSuffixWildcardDomain, logTag);
        Logger2.verbose(logTag, " (wg0) [+] dynamicDomain = " + bean.getEntity().getParams().dynamicDomain);

        // Joins primary and backup DNS: both give "dns;backup", only primary gives "dns;", and
        // only backup gives "backup".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getEntity().getParams().dns)) {
            builder.append(bean.getEntity().getParams().dns);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(bean.getEntity().getParams().dnsBackup)) {
            builder.append(bean.getEntity().getParams().dnsBackup);
        }

        // The user open ID falls back to an empty string when the preference is absent.
        String urOpenId = AppPrefs.getUserString("ur_open_id", "");

        return Wireguard.configMode(modeId, strDns, 2913L, bean.getEntity().getParams().localParams.localDns, 53L,
                bean.getEntity().getParams().dynamicDomainSplit, bean.getEntity().getParams().dynamicDomainSplitV6,
                bean.getEntity().getParams().dynamicDomainSplitWildcard, bean.getEntity().getParams().dynamicSuffixWildcardDomain,
                bean.getEntity().getParams().centralDns, bean.getEntity().getParams().ipNats, bean.getEntity().getParams().dynamicDomain,
                builder.toString(), bean.getEntity().getParams().localAddr, bean.getExportId(), urOpenId);
    }

    public static void shutdown() {
        synchronized (WgHelper.class) {
            Logger2.info(logTag);
            Wireguard.shutdown();
            Logger2.info(logTag);
        }
    }

    public static ConnStatus startup(final VpnInfoBean vpnInfoBean, int tunFd, TunOperator tunOperator) {
        synchronized (WgHelper.class) {
            Logger2.verbose(logTag, " (wg0) [+] wireguard is starting......");

            if (!Wireguard.tunnelInit("wg0", tunFd, tunOperator, new LogOperator())) { //设置日志回调、初始化隧道
                Logger2.error(logTag, " (wg0) [-] Wireguard.tunnelInit fail", null);
                return ConnStatus.WgConnStatusInitFailed;
            }
            Logger2.verbose(logTag, " (wg0) [+] Wireguard.tunnelInit success");

            if (!Wireguard.startup()) {
                Logger2.error(logTag, " (wg0) [-] Wireguard.startup fail", null);
                return ConnStatus.WgConnStatusStartFailed;
            }
            Logger2.verbose(logTag, " (wg0) [+] Wireguard.startup success");

            // A failed mode configuration is logged but does not return an error status; startup
            // continues to peer configuration.
            boolean configMode = configMode(vpnInfoBean);
            Logger2.verbose(logTag, " (wg0) [+] config mode = " + configMode);

            // A null current dot fails startup with `WgConnStatusConfigFailed` after the engine
            // has already started.
            VpnLocationBean.VpnDotBean currDot = vpnInfoBean.getLocation().getCurrentDot();
            if (currDot != null) {
                String ip = currDot.getApiIp();
                if (AddressPatterns.isIpv6(ip)) {
                    ip = "[" + ip + "]" + ":" + currDot.vpnPort;
                } else {
                    ip = ip + ":" + currDot.vpnPort;
                }


                Logger2.verbose(logTag, " (wg0) [+] config wgIdentifierVer = " + vpnInfoBean.getEntity().getParams().wgIdentifierVer);
                boolean protocolDetectEnable = currDot.isProtocolDetectEnable();
                Logger2.verbose(logTag, " (wg0) [+] config protocolDetectEnable = " + protocolDetectEnable);
                String deviceIdentifier = DeviceUtils.getDeviceIdentifier(TopGoApplication.appContext);

                // Sets local keys and port, server public and preshared keys, the endpoint, the
                // dot's protocol mode and the device identifier. A false result fails startup with
                // `WgConnStatusConfigFailed`.
                if (Wireguard.configSet(vpnInfoBean.getEntity().getParams().localParams.localPrivateKey, vpnInfoBean.getEntity().getParams().localParams.localPort,
                        vpnInfoBean.getEntity().getParams().svrPublicKey, vpnInfoBean.getEntity().getParams().svrPresharedKey,
                        ip, 25L, currDot.protocolMode,
                        2L, vpnInfoBean.getEntity().getParams().wgIdentifierVer, protocolDetectEnable, deviceIdentifier)) {
                    Logger2.verbose(logTag, " (wg0) [+] Wireguard.configSet success");
                } else {
                    Logger2.error(logTag, " (wg0) [-] Wireguard.configSet fail", null);
                    return ConnStatus.WgConnStatusConfigFailed;
                }
            } else {
                Logger2.error(logTag, " (wg0) [-] startup fail: currentDot is null", null);
                return ConnStatus.WgConnStatusConfigFailed;
            }

            return ConnStatus.WgConnStatusOk;
        }
    }

    /**
     * Not synchronized with `startup` or `shutdown`; it forwards the DNS string straight to the
     * engine and returns its success flag.
     */
    public static boolean updateLocalDns(String nextDns) {
        return Wireguard.updateLocalDns(nextDns, 53L);
    }
}
