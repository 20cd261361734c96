/*
 * Builds and tears down the device VPN. configureTun turns a VpnInfoBean and ConfigParams into a
 * VpnService.Builder setup (addresses, MTU, routes, DNS and search domain), establishes the tun
 * interface, and keeps its descriptor and two streams in fields. connectVpn and reConnectVpn first
 * configure the tun. If setting the address fails, they retry without IPv6. They then start
 * WireGuard on the tun streams through ConnectWg and confirm it with Wireguard.onTunOk. Every
 * outcome is written into the bean's entity as a ConnStatus instead of being thrown. The tun
 * fields and isBlocked are shared state that ConnectWg reads, so a tun must be established before
 * the engine starts, and disconnectVpn stops the engine before it closes the tun.
 */
package com.bytedance.topgo.base.vpn;

import android.app.PendingIntent;
import android.net.IpPrefix;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CoroutineBuilders;
import unnamed.DisplayUtils;
import unnamed.IpUtils;
import unnamed.LogUtils;
import unnamed.ActivityHelper;
import unnamed.RouteUtils;
import unnamed.TextBuilders;
import unnamed.VpnPreferences;
import unnamed.Logger2;

import wireguard.Wireguard;

/**
 * Holds one tun interface at a time. Each configure call overwrites the descriptor and stream
 * fields, and shutdownTun clears them.
 */
public class WgaOperator {
    private static String logTag = WgaOperator.class.getSimpleName();
    /**
     * Supplies the Builder and serves as the lock around establish().
     */
    private VpnService mService;
    /**
     * The input and output streams both wrap the descriptor of mVpnInterface. They are handed to
     * TunOperator when WireGuard starts.
     */
    private FileInputStream mVpnInterfaceInputStream;
    private FileOutputStream mVpnInterfaceOutputStream;
    private ParcelFileDescriptor mVpnInterface;
    /**
     * True once blocking I/O was requested on the tun, or once ActivityHelper.isTunBlocked
     * reported the descriptor as blocking. TunOperator receives it.
     */
    private boolean isBlocked;
    /**
     * Attached to the established session as its configure intent.
     */
    private PendingIntent mConfigureIntent;

    /**
     * isBlocked starts false. Only a configure call can raise it.
     */
    public WgaOperator(VpnService mService, PendingIntent mConfigureIntent) {
        this.mService = mService;
        this.mConfigureIntent = mConfigureIntent;
        this.isBlocked = false;
    }

    /**
     * With no established interface the answer is false, without consulting TunCheckUtil. Any
     * exception from the check also counts as not connected.
     */
    public boolean checkVpnConnectOk() {
        if (mVpnInterface == null) {
            return false;
        }
        try {
            return TunCheckUtil.getInstance().checkTunValid();
        } catch (Exception ex) {
            Logger2.s(logTag, " (wg0) [-] Exception", ex);
            return false;
        }
    }

    /**
     * Runs tun setup, then WireGuard startup, then the onTunOk confirmation, and stops at the
     * first stage that fails. The returned bean is the same object passed in, with its entity
     * status set to the first failing status, or to the result of end(). Phase timings are
     * reported for the tun and WireGuard stages only.
     */
    public VpnInfoBean connectVpn(VpnInfoBean infoBean, ServerOperator.ConfigParams configParams) {

        ConnStatus startRet = ConnStatus.ConnStatusOther;
        try {
            // 1. build tunnul and fd
            // 2. start wireguard on it

            ConnectWg connectWg = new ConnectWg(infoBean, configParams);

            Logger2.i(logTag);
            long tunStart1 = System.currentTimeMillis();
            // Returns TunConnStatusSetAddressFailed only when the exception text contains "Cannot
            // set address". In that case the failed interface has already been closed inside
            // configureTun.
            ConnStatus tunStart = configureTun(infoBean, configParams);
            // The retry omits localAddrV6, every IPv6 route including "::/0", and
            // allowFamily(AF_INET6). It can only return Ok or TunConnStatusFailed, so there is
            // never a third attempt.
            if(tunStart == ConnStatus.TunConnStatusSetAddressFailed){
                Logger2.v(logTag, "[+] set address failed, try exclude ipv6");
                tunStart = configureTunExcludeIpv6(infoBean, infoBean.getMode(), configParams);
            }
            // The elapsed time covers both the first attempt and the IPv6-free retry when one
            // happened.
            VpnMetricManager.INSTANCE.
                    reportConnectionPhase("setup_tunnel_setting",
                            System.currentTimeMillis() - tunStart1, infoBean );
            // WireGuard is not started without a tun, because ConnectWg would otherwise get null
            // streams.
            if(tunStart != ConnStatus.TunConnStatusOk){
                Logger2.s(logTag, " (wg0) [-] failed to create vpn interface", null);
                infoBean.getEntity().setStatus(tunStart);
                return infoBean;
            }


            Logger2.i(logTag);
            long wgStartTime = System.currentTimeMillis();
            // Reads the stream fields and isBlocked that configureTun just set.
            startRet = connectWg.buildWireguardTunnul();
            long wgEndtartTime = System.currentTimeMillis() - wgStartTime;
            VpnMetricManager.INSTANCE.reportConnectionPhase("wg_startup",wgEndtartTime, infoBean);
            if(startRet != ConnStatus.WgConnStatusOk){
                Logger2.s(logTag, " (wg0) [-] failed to build wireguard tunnul", null);
                infoBean.getEntity().setStatus(startRet);
                return infoBean;
            }

            Logger2.i(logTag);
            // Runs only after WgHelper.startup reported WgConnStatusOk. It yields
            // ConnStatusSuccess or WgConnStatusFileFailed.
            startRet = connectWg.end();
            Logger2.v(logTag, "[+] succeed to end ret " + startRet);

            infoBean.getEntity().setStatus(startRet);
            return infoBean;

        }catch (Exception ex){
            // Catches anything not handled inside the stages, for example a null entity or params,
            // and reports it as a startup exception status.
            Logger2.s(logTag, " (wg0) [-] Cannot use socket", ex);
            infoBean.getEntity().setStatus(ConnStatus.ConnStatusStartupExceptionFailed);
            return infoBean;
        }

    }

    /**
     * Same sequence as connectVpn, but it tears down the current connection first. It records
     * results with setReConnectStatus instead of setStatus and reports no phase metrics.
     */
    public VpnInfoBean reConnectVpn(VpnInfoBean bean, ServerOperator.ConfigParams configParams) {
        // Stops WireGuard and closes the old tun, so the new establish() does not run alongside
        // the previous engine.
        this.disconnectVpn(bean);

        ConnStatus startRet = ConnStatus.ConnStatusOther;
        try {
            // 1. build tunnul and fd
            // 2. start wireguard on it

            ConnectWg connectWg = new ConnectWg(bean, configParams);

            Logger2.i(logTag);
            ConnStatus tunStart = configureTun(bean, configParams);
            if(tunStart == ConnStatus.TunConnStatusSetAddressFailed){
                Logger2.v(logTag, "[+] set address failed, try exclude ipv6");
                tunStart = configureTunExcludeIpv6(bean, bean.getMode(), configParams);
            }
            if(tunStart != ConnStatus.TunConnStatusOk){
                Logger2.s(logTag, " (wg0) [-] reConnectVpn failed to create vpn interface", null);
                bean.getEntity().setReConnectStatus(tunStart);
                return bean;
            }


            Logger2.i(logTag);
            startRet = connectWg.buildWireguardTunnul();
            if(startRet != ConnStatus.WgConnStatusOk){
                Logger2.s(logTag, " (wg0) [-] reConnectVpn failed to build wireguard tunnul", null);
                bean.getEntity().setReConnectStatus(startRet);
                return bean;
            }

            Logger2.i(logTag);
            startRet = connectWg.end();
            Logger2.v(logTag, "[+] succeed to end ret " + startRet);

            bean.getEntity().setReConnectStatus(startRet);
            return bean;

        }catch (Exception ex){
            Logger2.s(logTag, " (wg0) [-] Cannot use socket", ex);
            bean.getEntity().setReConnectStatus(ConnStatus.ConnStatusStartupExceptionFailed);
            return bean;
        }

    }

    /**
     * The new mode comes from VpnPreferences rather than from the caller. It is stored on the bean
     * before reconnecting, because configureTun picks routes by bean.getMode().
     */
    public VpnInfoBean changeMode(VpnInfoBean bean) {
        VpnInfoBean.VpnMode mode = VpnPreferences.getMode();
        String oldModeName = bean.getMode().getName();
        String newModeName = mode.getName();
        Logger2.v(logTag, " (wg0) [+] mode change : " +
                oldModeName + " -> " + newModeName );
        bean.setMode(mode);
        Logger2.i(logTag);


        // A full disconnect is needed because routes are fixed when the tun is established. The
        // reconnect reuses the params stored on the entity.
        disconnectVpn(bean);
        Logger2.i(logTag);

        return connectVpn(bean, bean.getEntity().getParams());
    }

    /**
     * Stores the new location on the bean and rebuilds the connection with the entity's saved
     * params, in the same disconnect-then-connect order as changeMode.
     */
    public VpnInfoBean changeLocation(VpnInfoBean bean, VpnLocationBean locationBean){
        bean.setLocation(locationBean);
        disconnectVpn(bean);
        return connectVpn(bean, bean.getEntity().getParams());

    }

    public void disconnectVpn(VpnInfoBean bean) {
        // 1. shut down wireguard
        // 2. close tunnul fd
        long destroyWg1 = System.currentTimeMillis();
        // The engine was given the tun streams through TunOperator, so it is stopped before
        // shutdownTun closes them. Each step is timed and reported on its own.
        WgHelper.shutdown();
        VpnMetricManager.INSTANCE.reportDisConnectPhase("destroy_wireguard",
                System.currentTimeMillis() - destroyWg1, bean);
        long destroyTun1 = System.currentTimeMillis();
        shutdownTun();
        VpnMetricManager.INSTANCE.reportDisConnectPhase("destroy_tun",
                System.currentTimeMillis() - destroyTun1, bean);
    }

    /**
     * Returns TunConnStatusOk after establish() succeeds. Otherwise it closes whatever was opened
     * and maps the exception to SetAddressFailed or Failed. On success it leaves mVpnInterface,
     * both streams and isBlocked set for ConnectWg.
     */
    private ConnStatus configureTun(VpnInfoBean vpnInfoBean, ServerOperator.ConfigParams configParams){
        try {

            vpnInfoBean.getApps();
            VpnInfoBean.VpnMode mode = vpnInfoBean.getMode();
            // A fresh Builder per attempt, so nothing from an earlier failed configuration carries
            // over.
            VpnService.Builder builder = mService.new Builder();

            // Records the MTU actually applied. It is 0 when configParams.mtu is not positive, and
            // then setMtu is never called.
            vpnInfoBean.selectedMtu = configMtu(configParams, builder);
            builder.addAddress(configParams.localAddr, configParams.localPrefix);
            if (!TextUtils.isEmpty(configParams.localAddrV6)) {
                // The IPv6 address reuses localPrefix, the same prefix length as the IPv4 address.
                builder.addAddress(configParams.localAddrV6, configParams.localPrefix);
                Logger2.v(logTag, " (wg0) [+] add address v6: " + configParams.localAddrV6 +
                        "/" + configParams.localPrefix);
            }

            Logger2.v(logTag, " (wg0) [+] add address : " + configParams.localAddr +
                    "/" + configParams.localPrefix);

            if (mode.getMode() == VpnInfoBean.VpnMode.FULL.getMode()) {
                List<String> fList;
                // On API 33 and above, node addresses are removed later with excludeRoute, so the
                // full list is used unchanged. Older releases have no excludeRoute, so the node
                // IPs must be carved out of the route list itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fList = configParams.routeFullList;
                    if (fList == null) {
                        fList = Collections.emptyList();
                    }
                } else {
                    try {
                        // A precomputed fullModeExcludeIpResult takes priority.
                        // RouteUtils.excludeRoutes computes the split only when that list is
                        // empty.
                        if (CoroutineBuilders.isListEmpty(vpnInfoBean.fullModeExcludeIpResult)) {
                            fList = RouteUtils.excludeRoutes(configParams.routeFullList, vpnInfoBean.allNodeIps);
                        } else {
                            Logger2.v(logTag, " (wg0) [+] fullModeExcludeIpResult : " + vpnInfoBean.fullModeExcludeIpResult);
                            fList = vpnInfoBean.fullModeExcludeIpResult;
                        }
                    } catch (Exception e) {
                        Logger2.s(logTag, "exclude route error", e);

                        fList = configParams.routeFullList;
                        if (fList == null) {
                            fList = Collections.emptyList();
                        }
                    }
                }
                // Guards against a null result from RouteUtils or from fullModeExcludeIpResult, so
                // the loop below cannot throw.
                if (fList == null) {
                    Logger2.s(logTag, " (wg0) [-] FULL mode fList is null, fallback to empty list", null);
                    fList = Collections.emptyList();
                }
                // safeAddRoute logs and skips a malformed entry, so one bad CIDR does not abort
                // the whole tun setup.
                for (String route : fList) {
                    safeAddRoute(builder, route);
                    Logger2.v(logTag, " (wg0) [+] add route : " + route);
                }
                if(configParams.routeFullListV6 != null){
                    for (String rout :configParams.routeFullListV6) {
                        safeAddRoute(builder, rout);
                        Logger2.v(logTag, " (wg0) [+] add route : " + rout);
                    }
                }
                // In full mode all IPv6 traffic is routed into the tunnel, whatever
                // routeFullListV6 contained.
                safeAddRoute(builder, "::/0");

            } else if (mode.getMode() == VpnInfoBean.VpnMode.SPLIT.getMode()) {
                // A null split list only logs. The DNS, dynamic-domain and IPv6 routes below are
                // still added.
                if (configParams.routeSplitList != null) {
                    Logger2.v(logTag, " (wg0) [+] all route : " +
                            Arrays.toString(configParams.routeSplitList.toArray()));
                    for (String route : configParams.routeSplitList) {
                        safeAddRoute(builder, route);
                        Logger2.v(logTag, " (wg0) [+] add route : " + route);
                    }
                } else {
                    Logger2.s(logTag, " (wg0) [-] routeSplitList is null",null);
                }
                // dns
                addDnsRouteIfNumericIp(builder, configParams.dns);
                // The primary and backup DNS servers each get a host route into the tunnel when
                // addDnsRouteIfNumericIp can derive a prefix length for them.
                addDnsRouteIfNumericIp(builder, configParams.dnsBackup);
                // domains
                addDynaimicRoute(builder, configParams.dynamicDomainSplit);
                // Each field is a JSON map from domain to CIDR strings. An empty or unparsable
                // value adds nothing.
                addDynaimicRoute(builder, configParams.dynamicDomainSplitV6);
                addDynaimicRoute(builder, configParams.dynamicDomainSplitWildcard);
                addDynaimicRoute(builder, configParams.dynamicSuffixWildcardDomain);
                // The IPv6 split routes are added only here; the IPv6-free retry leaves them out.
                if(configParams.routeSplitListV6 != null){
                    for (String route : configParams.routeSplitListV6) {
                        safeAddRoute(builder, route);
                        Logger2.v(logTag, " (wg0) [+] add route : " + route);
                    }
                }
            }

            // keep node addresses out of the tunnel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    CoroutineBuilders.isListNotEmpty(vpnInfoBean.allNodeIps)) {
                for (String exclude : vpnInfoBean.allNodeIps) {
                    try {
                        String[] split = exclude.split("/");
                        String ip = split[0];
                        String prefixLen = split[1];
                        IpPrefix ipPrefix = new IpPrefix(InetAddress.getByName(ip),
                                Integer.parseInt(prefixLen));
                        builder.excludeRoute(ipPrefix);
                        Logger2.v(logTag, " (wg0) [+] excludeRoute : " + ipPrefix);

                    } catch (Exception e) {
                        Logger2.s(logTag, " (wg0) [+] excludeRoute failed : " + exclude, e);
                    }
                }
            }


            // add dnatVip route
            String dnatVip = configParams.getDnatVip();
            // dnatVip goes through safeAddRoute, so it must carry a "/len" suffix. A bare address
            // is logged and not routed.
            if (!TextUtils.isEmpty(dnatVip)) {
                safeAddRoute(builder, dnatVip);
                Logger2.v(logTag, " (wg0) [+] configureTun dnatVip add route : " + dnatVip);
            }

            // routes for ip nats
            List<String> ipNats = configParams.getIpNats();
            // Each NAT CIDR is routed into the tunnel. A null or empty list adds nothing.
            if (CoroutineBuilders.isListNotEmpty(ipNats)) {
                for (String cidr : ipNats) {
                    safeAddRoute(builder, cidr);
                    Logger2.v(logTag, " (wg0) [+] config ipnats add route : " + cidr);
                }
            }

            // Requests blocking reads and writes on the tun descriptor, and records that in
            // isBlocked for TunOperator.
            if (DisplayUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                builder.setBlocking(true);
                this.isBlocked = true;
                Logger2.v(logTag, " (wg0) [+] setBlocking isBlocked  = " + isBlocked);
            }

            // The primary server is added before the backup. An empty value adds no DNS server.
            if (!TextUtils.isEmpty(configParams.dns)) {
                builder.addDnsServer(configParams.dns);
            }

            if (!TextUtils.isEmpty(configParams.dnsBackup)) {
                builder.addDnsServer(configParams.dnsBackup);
            }

            Logger2.v(logTag, " (wg0) [+] set dns (method 2) : " + configParams.dns + " dns backup = " +
                    configParams.dnsBackup);

            if (!TextUtils.isEmpty(configParams.searchDomain)) {
                builder.addSearchDomain(configParams.searchDomain);
                Logger2.v(logTag, " (wg0) [+] add search domain : " + configParams.searchDomain);
            }

            // Per the Android API, IPv6 traffic is then not blocked when the VPN configures no
            // IPv6 address, route or DNS server.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.allowFamily(OsConstants.AF_INET6);
            }


            // establish() returns null when the app has not been prepared for VPN use. The
            // descriptor calls below then throw, and the catch reports TunConnStatusFailed.
            synchronized (mService) {
                PendingIntent intent = mConfigureIntent;

                // The session label is what the system shows for this VPN. The configure intent is
                // what it opens from the VPN entry.
                this.mVpnInterface = builder
                        .setSession("corplink vpn")
                        .setConfigureIntent(intent)
                        .establish();
            }
            // When blocking mode was not requested, ActivityHelper inspects the new descriptor,
            // and its answer is stored in isBlocked.
            if (!isBlocked) {
                isBlocked = ActivityHelper.isTunBlocked(mVpnInterface.getFileDescriptor());
            }

            // Both streams share the descriptor owned by mVpnInterface, and shutdownTun closes all
            // three.
            mVpnInterfaceInputStream = new FileInputStream(mVpnInterface.getFileDescriptor());
            mVpnInterfaceOutputStream = new FileOutputStream(mVpnInterface.getFileDescriptor());
            Logger2.v(logTag, " (wg0) [+] isBlocked = " + isBlocked);
            Logger2.v(logTag, " (wg0) [+] New interface: " + mVpnInterface);

            return ConnStatus.TunConnStatusOk;
        }catch (Exception ex){

            // The interface is closed before the streams, and close errors are ignored so that the
            // status mapping below always runs.
            Logger2.s(logTag, " (wg0) [-] failed to start tun", ex);
            if(mVpnInterface != null){
                try {
                    mVpnInterface.close();
                }catch (Exception e){}
            }
            if (mVpnInterfaceOutputStream != null) {
                //close output stream
                try {
                    mVpnInterfaceOutputStream.close();
                }catch (Exception e){}
            }
            if (mVpnInterfaceInputStream != null) {
                //close input stream
                try {
                    mVpnInterfaceInputStream.close();
                }catch (Exception e){}
            }
            // The callers retry without IPv6 only for TunConnStatusSetAddressFailed. Any other
            // exception, including one caused by a null establish() result, maps to
            // TunConnStatusFailed.
            String message = ex.toString();
            if(message.contains("Cannot set address")){
                return ConnStatus.TunConnStatusSetAddressFailed;
            }else {
                return ConnStatus.TunConnStatusFailed;
            }
        }
    }

    /**
     * Mirrors configureTun without localAddrV6, the IPv6 route lists, "::/0", dynamicDomainSplitV6
     * and allowFamily(AF_INET6). The mode is passed in separately. selectedMtu keeps the value set
     * by the first attempt, because configMtu's result is not stored here.
     */
    private ConnStatus configureTunExcludeIpv6(VpnInfoBean vpnInfoBean, VpnInfoBean.VpnMode mode, ServerOperator.ConfigParams configParams) {
        try {

            VpnService.Builder builder = mService.new Builder();

            // Applies the same MTU rules as the first attempt.
            configMtu(configParams, builder);

            builder.addAddress(configParams.localAddr, configParams.localPrefix);
            Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 add address : " + configParams.localAddr +
                    "/" + configParams.localPrefix);

            if (mode.getMode() == VpnInfoBean.VpnMode.FULL.getMode()) {
                List<String> fList = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fList = configParams.routeFullList;
                    if (fList == null) {
                        fList = Collections.emptyList();
                    }
                } else {
                    try {
                        if (CoroutineBuilders.isListEmpty(vpnInfoBean.fullModeExcludeIpResult)) {
                            // A null routeFullList is replaced with an empty list before the node
                            // IPs are excluded.
                            List<String> routeFullList0 = configParams.routeFullList;
                            fList = RouteUtils.excludeRoutes( routeFullList0 == null ?
                                            Collections.emptyList() : routeFullList0,
                                    vpnInfoBean.allNodeIps);
                        } else {
                            Logger2.v(logTag, " (wg0) [+] fullModeExcludeIpResult : " + vpnInfoBean.fullModeExcludeIpResult);
                            fList = vpnInfoBean.fullModeExcludeIpResult;
                        }
                    } catch (Exception e) {
                        Logger2.s(logTag, "exclude route error", e);

                        fList = configParams.routeFullList;
                        if (fList == null) {
                            fList = Collections.emptyList();
                        }
                    }
                }
                // Each route goes through safeAddRoute, so a malformed entry is logged and
                // skipped.
                for (String route : fList) {
                    safeAddRoute(builder, route);
                    Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 add route : " + route);
                }

            } else if (mode.getMode() == VpnInfoBean.VpnMode.SPLIT.getMode()) {
                // A null split list only logs. DNS and dynamic-domain routes are still added
                // below.
                if (configParams.routeSplitList != null) {
                    Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 all route : " +
                            Arrays.toString(configParams.routeSplitList.toArray()));
                    for (String route : configParams.routeSplitList) {
                        safeAddRoute(builder, route);
                        Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 add route : " + route);
                    }
                } else {
                    Logger2.s(logTag, " (wg0) [-] configureTunExcludeIpv6 routeSplitList is null", null);
                }
                // dns
                addDnsRouteIfNumericIp(builder, configParams.dns);
                // The primary and backup DNS servers each get a host route when a prefix length
                // can be derived, as in configureTun.
                addDnsRouteIfNumericIp(builder, configParams.dnsBackup);
                // domains
                addDynaimicRoute(builder, configParams.dynamicDomainSplit);

                // Only the IPv4 and wildcard dynamic-domain maps are applied here.
                addDynaimicRoute(builder, configParams.dynamicDomainSplitWildcard);
                addDynaimicRoute(builder, configParams.dynamicSuffixWildcardDomain);
            }

            // keep node addresses out of the tunnel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    CoroutineBuilders.isListNotEmpty(vpnInfoBean.allNodeIps)) {
                // Node addresses are excluded one by one, and a malformed entry skips only itself.
                for (String exclude : vpnInfoBean.allNodeIps) {
                    try {
                        String[] split = exclude.split("/");
                        String ip = split[0];
                        String prefixLen = split[1];
                        IpPrefix ipPrefix = new IpPrefix(InetAddress.getByName(ip),
                                Integer.parseInt(prefixLen));
                        builder.excludeRoute(ipPrefix);
                        Logger2.v(logTag, " (wg0) [+] excludeRoute : " + ipPrefix);

                    } catch (Exception e) {
                        Logger2.s(logTag, " (wg0) [+] excludeRoute failed : " + exclude, e);
                    }
                }
            }

            // add dnatVip route
            String dnatVip = configParams.getDnatVip();
            // As in configureTun, the dnatVip value must include "/len" for the route to be added.
            if (!TextUtils.isEmpty(dnatVip)) {
                safeAddRoute(builder, dnatVip);
                Logger2.v(logTag, " (wg0) [+] configureTun dnatVip add route : " + dnatVip);
            }

            // routes for ip nats
            List<String> ipNats = configParams.getIpNats();
            // Each NAT CIDR is routed into the tunnel.
            if (CoroutineBuilders.isListNotEmpty(ipNats)) {
                for (String cidr : ipNats) {
                    safeAddRoute(builder, cidr);
                    Logger2.v(logTag, " (wg0) [+] config ipnats add route : " + cidr);
                }
            }

            // Requests blocking I/O and records it, as the first attempt does.
            if (DisplayUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                builder.setBlocking(true);
                this.isBlocked = true;
                Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 setBlocking isBlocked  = " + isBlocked);
            }

            // The primary DNS server is added before the backup, and empty values are skipped.
            if (!TextUtils.isEmpty(configParams.dns)) {
                builder.addDnsServer(configParams.dns);
            }

            if (!TextUtils.isEmpty(configParams.dnsBackup)) {
                builder.addDnsServer(configParams.dnsBackup);
            }

            Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 set dns (method 2) : " + configParams.dns + " dns backup = " +
                    configParams.dnsBackup);

            if (!TextUtils.isEmpty(configParams.searchDomain)) {
                builder.addSearchDomain(configParams.searchDomain);
                Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 add search domain : " + configParams.searchDomain);
            }

            ParcelFileDescriptor vf = null;
            synchronized (mService) {
                PendingIntent intent = mConfigureIntent;

                // vf and mVpnInterface hold the same descriptor. A null result throws below and
                // ends in TunConnStatusFailed.
                vf = this.mVpnInterface = builder
                        .setSession("corplink vpn")
                        .setConfigureIntent(intent)
                        .establish();
            }
            // When blocking was not requested, the descriptor is checked with ActivityHelper and
            // the answer stored in isBlocked.
            if (!isBlocked) {
                isBlocked = ActivityHelper.isTunBlocked(vf.getFileDescriptor());
            }

            // Both streams wrap the descriptor owned by mVpnInterface.
            mVpnInterfaceInputStream = new FileInputStream(mVpnInterface.getFileDescriptor());
            mVpnInterfaceOutputStream = new FileOutputStream(mVpnInterface.getFileDescriptor());
            Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 isBlocked = " + isBlocked);
            Logger2.v(logTag, " (wg0) [+] configureTunExcludeIpv6 New interface: " + mVpnInterface);

            return ConnStatus.TunConnStatusOk;
        } catch (Exception ex) {

            Logger2.s(logTag, " (wg0) [-] configureTunExcludeIpv6 failed to start tun", ex);
            // Closes any partially created interface and streams, ignoring close errors.
            if(mVpnInterface != null){
                try {
                    mVpnInterface.close();
                }catch (Exception e){}
            }
            if (mVpnInterfaceOutputStream != null) {
                //close output stream
                try {
                    mVpnInterfaceOutputStream.close();
                }catch (Exception e){}
            }
            if (mVpnInterfaceInputStream != null) {
                //close input stream
                try {
                    mVpnInterfaceInputStream.close();
                }catch (Exception e){}
            }
            // This attempt never reports SetAddressFailed, so the callers' retry chain ends here.
            return ConnStatus.TunConnStatusFailed;
        }
    }

    /**
     * Starts from configParams.mtu and lowers it to the smallest (interface MTU − 8) among
     * interfaces that are up, not loopback, and above 1000. It then raises the result to at least
     * 1280. Example: configured 1420 with interfaces at 1500 and 1400 gives min(1420, 1492, 1392)
     * = 1392. Configured 1200 gives 1280. A non-positive configured value returns 0 without
     * calling setMtu.
     */
    private int configMtu(ServerOperator.ConfigParams configParams, VpnService.Builder builder){
        if (configParams.mtu > 0) {
            HashMap<String, Integer> mtuMap = new HashMap<>();
            try {
                // If enumerating interfaces throws SocketException, the map stays empty and the
                // configured value is used, still subject to the 1280 floor.
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface ni = networkInterfaces.nextElement();

                    if (ni == null) {
                        continue;
                    }
                    if (ni.isLoopback() || !ni.isUp()) {
                        continue;
                    }
                    mtuMap.put(ni.getName(), ni.getMTU());
                    Logger2.i("g5");
                }
            } catch (SocketException ex) {
                Logger2.s("g5", "[-] failed to get mobile muts", ex);
            }

            int mtu = configParams.mtu;
            //find  min mtu
            for (Map.Entry<String, Integer> entry : mtuMap.entrySet()) {
                Integer value = entry.getValue();
                // Interfaces at 1000 or below are ignored, so a small interface cannot drag the
                // tunnel MTU down. A value replaces the current one only when it is smaller.
                if (value != null && value > 1000 && value - 8 < mtu) {
                    mtu = value - 8;
                }
            }
            Logger2.v(logTag, LogUtils.createIntPairBuilder(mtu,
                            " (wg0) [+] set mtu=", ", net mtu=").append(configParams.mtu)
                    .toString());
            //limit min mtu
            mtu = (int) Math.max(mtu, 20 * 64);
            builder.setMtu(mtu);
            return mtu;
        } else {
            Logger2.s(logTag, " (wg0) [-] mtu <=0", null);
            return 0;
        }
    }

    private void addDnsRouteIfNumericIp(VpnService.Builder builder, String cidr) {
        int prefixLength = IpUtils.getPrefixLength(cidr);
        String route = null;
        if (prefixLength != 0) {
            StringBuilder dns = new StringBuilder();
            dns.append(extractIp(cidr)).append("/").append(prefixLength);
            route = dns.toString();
        }

        if (route == null) {
            Logger2.w(logTag, " (wg0) [-] skip dns route, not pure ip or has mask: " +
                    cidr);
        } else {
            safeAddRoute(builder, route);
            Logger2.v(logTag, " (wg0) [+] add dns route: " + route);
        }
    }

/**
     * 根据"/"即CIDR提取IP
     *
     * @param addressWithCidr 带CIDR后缀的路由规则
     * @return IP地址（不含CIDR）
     */
    private String extractIp(String addressWithCidr) {
        if (addressWithCidr == null || addressWithCidr.isEmpty()) {
            return "";
        }
        int slashIndex = addressWithCidr.indexOf('/');
        if (slashIndex < 0) {
            return addressWithCidr;
        }
        return addressWithCidr.substring(0, slashIndex);
    }

    /**
     * Parses the string as a JSON object mapping each domain to a list of "ip/len" strings, and
     * routes the entries into the tunnel. A parse error is logged and adds nothing. An empty
     * string returns before parsing.
     */
    private void addDynaimicRoute(VpnService.Builder builder, String domainDynamicStr) {
        if (TextUtils.isEmpty(domainDynamicStr)) {
            return;
        }
        HashMap<String, List<String>> testResult = null;
        try {
            Gson gson = TopGoApplication.getGson();
            TypeToken<HashMap<String, List<String>>> collectionType = new TypeToken<HashMap<String, List<String>>>() {
            };
            testResult = gson.fromJson(domainDynamicStr, collectionType.getType());
        } catch (Exception ex) {
            Logger2.s(logTag, " (wg0) [-] parse dynamic domian routes exception", ex);
        }
        if(  testResult != null) {
            for (String s : testResult.keySet()) {
                List<String> ips = testResult.get(s);
                // listToString yields null for a missing list, so the log line still builds.
                LogUtils.appendAndLog(TextBuilders.buildThreeStrings(" (wg0) [+] add dynamic route address : domain = ", s
                        , " ips="), listToString(ips), logTag);

                // A domain with a null or empty list adds no route.
                if (ips != null && ips.size() > 0) {
                    int count = 0;
                    // At most the first five entries per domain are routed. With seven entries,
                    // indexes 0 to 4 are added and the rest ignored.
                    int maxSize = Math.min(ips.size(), 5);
                    while (count < maxSize) {
                        String ip = ips.get(count);
                        try {
                            String[] split = ip.split("/");
                            Logger2.v(logTag, " (wg0) [+] add route : " + ip);
                            // Same split as safeAddRoute. A malformed entry throws and is logged,
                            // and the loop moves on to the next index.
                            builder.addRoute(split[0], Integer.parseInt(split[1]));
                        } catch (Exception e) {
                            Logger2.s(logTag, " (wg0) [-] add route exception", e);
                        }
                        count++;
                    }
                }
            }
        }

    }

    // Formats the list as "[a, b]", or returns null for a null list
    private static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer("[");
        int index = 0;
        for (String item : list) {
            if (index != 0) {
                buffer.append(", ");
            }
            buffer.append(item);
            index++;
        }
        // An empty list yields "[]".
        return buffer.append("]").toString();
    }

    /**
     * Closes the interface and both streams, ignoring close errors. It nulls each field, so
     * repeated calls do nothing and checkVpnConnectOk reports false afterwards. The result is
     * always true.
     */
    private boolean shutdownTun() {
        if (mVpnInterface != null) {
            try {
                mVpnInterface.close();
            }catch (Exception e){}
            mVpnInterface = null;
        }

        if (mVpnInterfaceInputStream != null) {
            try {
                mVpnInterfaceInputStream.close();
            }catch (Exception e){}
            mVpnInterfaceInputStream = null;
        }

        if (mVpnInterfaceOutputStream != null) {
            try {
                mVpnInterfaceOutputStream.close();
            }catch (Exception e){}
            mVpnInterfaceOutputStream = null;
        }
        return true;
    }

    private void safeAddRoute(VpnService.Builder builder, String route) {
        try {
            String[] split = route.split("/");
            builder.addRoute(split[0], Integer.parseInt(split[1]));
        } catch (Exception e) {
            Logger2.s(logTag, " (wg0) [-] add route exception, route=" + route, e);
        }
    }

    /**
     * An inner class, so it reads the outer class's tun streams and isBlocked at call time rather
     * than at construction. That is why it can be created before configureTun runs.
     */
    public class ConnectWg {
        private VpnInfoBean bean;
        private ServerOperator.ConfigParams configParams;
        public ConnectWg(VpnInfoBean bean, ServerOperator.ConfigParams configParams) {
            this.bean = bean;
            this.configParams = configParams;
        }

        public ConnStatus buildWireguardTunnul(){

            // The engine gets the configured configParams.mtu, not the adjusted selectedMtu.
            TunOperator tunOperator = new TunOperator(mVpnInterfaceInputStream,
                    mVpnInterfaceOutputStream, isBlocked, mService);
            ConnStatus ret = WgHelper.startup(bean, configParams.mtu, tunOperator);
            if(ret != ConnStatus.WgConnStatusOk) {
                Logger2.s(logTag, " (wg0) [-] failed to start wg", null);
            }
            return ret;
        }

        /**
         * Called only after a successful startup. Wireguard.onTunOk returning false maps to
         * WgConnStatusFileFailed, and true maps to ConnStatusSuccess.
         */
        @NonNull
        private ConnStatus end() {
            if (!Wireguard.onTunOk()) {
                Logger2.s(logTag, " (wg0) [-] failed to Wireguard.onTunOk()", null);
                return ConnStatus.WgConnStatusFileFailed;
            }
            return ConnStatus.ConnStatusSuccess;
        }
    }

}
