/*
 * Fetches a tunnel configuration (ConfigParams) from the server for a chosen location.
 * getVpnConfigParams and getVpnConfigParams4ReConnect both run getVpnConfigDetail, which takes
 * candidate dots from getTryVpnDot and sends up to three requests per dot. On success the result
 * is stored on the location's entity. code and message keep the last server reply. A reply with
 * code 20210002 parks an MfaRequest, which the caller collects with takeMfaRequest and replays
 * with resumeMfa. stopTryVpnDot ends the dot loop from another thread, and startTryVpnDot must
 * clear the flag before the next attempt.
 */
package com.bytedance.topgo.base.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.topgo.bean.AppInfoBean;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.viewmodel.HomeViewModel;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger2;

public class ServerOperator {
    private static String logTag = ServerOperator.class.getSimpleName();
    private static final String DEFAULT_VIPS = "30.100.0.0/14";
    /**
     * Starts at -1 and is overwritten by every request; it is also set to
     * ConnStatus.ConfigNoDotSupport when an Auto location has no usable dot.
     */
    protected int     code = -1;
    protected String  message;

    private LocalOperator localOperator = new LocalOperator();

    /**
     * Volatile so that a stop issued on another thread is seen by the running loop in
     * getVpnConfigDetail.
     */
    private volatile boolean isStop = false;

    private MfaRequest mfaRequest;
    /**
     * localParams is null for a first connect and holds the previous local parameters for a
     * reconnect. It returns null on failure or when an MfaRequest is parked. With an Auto location
     * of three usable dots, at most 3 dots × 3 attempts = 9 requests are sent.
     */
    private ConfigParams getVpnConfigDetail(VpnInfoBean locWrap, LocalOperator.LocalParams localParams) {
        // Clears any earlier parked request so takeMfaRequest cannot return one from a previous
        // run.
        mfaRequest = null;
        boolean reConnect = localParams != null;
        int dotRetryCount = getConfigRetryDotCount(locWrap.getLocation().isAuto);

        LocalOperator.LocalParams lcParams;
        // A reconnect keeps the earlier key pair but reads fresh DNS and port values. A first
        // connect builds the whole local parameter set for the mode.
        if (reConnect) {
            lcParams = new LocalOperator.LocalParams();
            lcParams.localPublicKey = localParams.localPublicKey;
            lcParams.localPrivateKey = localParams.localPrivateKey;
            lcParams.localDns = localOperator.getLocalDns();
            lcParams.localPort = localOperator.getLocalPort();
        }else{
            lcParams = localOperator.getLocalParams(locWrap.getMode());
        }
        
        ConfigParams params = null;
        for (int i=0; i < dotRetryCount && !isStop; i++) {
            VpnLocationBean.VpnDotBean vpnDotBean = getTryVpnDot(locWrap, reConnect);

            if (vpnDotBean != null) {
                boolean notAuto = !locWrap.getLocation().isAuto;
                // Only a null result with code 1010 causes another request to the same dot, after
                // the local parameters are refreshed: on reconnect just DNS and port, otherwise
                // the full set. Any other outcome leaves the inner loop.
                for (int try4ConfigRetryCount = 0; try4ConfigRetryCount < 3; try4ConfigRetryCount++) {

                    VpnConfigModel model = new VpnConfigModel();
                    // Uses the dot's own timeout when it is positive, otherwise 12.
                    int timeout = vpnDotBean.timeout > 0 ? vpnDotBean.timeout : 12;

                    // signToken and identities are taken from the previous params only on
                    // reconnect, so the entity must already hold params then; a first connect
                    // sends empty strings.
                    params = model.params(locWrap.getMode().getMode() + "", vpnDotBean.id + "",
                            lcParams.localPublicKey, vpnDotBean.getApiIp(), vpnDotBean.apiPort + "",
                            locWrap.getExportId() + "", reConnect ? locWrap.getEntity().getParams().signToken : "",
                            notAuto + "", reConnect ? locWrap.getEntity().getParams().identities : "")
                            .executeSync(timeout);

                    code = model.code;
                    message = model.message;
                    // Parking happens only on a first connect. On reconnect this code falls
                    // through, and the next dot is tried.
                    if (!reConnect && this.code == 20210002) {
                        mfaRequest = new MfaRequest(model, lcParams, timeout);
                        return null;
                    }

                    if (params == null && 1010 == model.getCode()) {
                        if (reConnect) {
                            lcParams.localDns = localOperator.getLocalDns();
                            lcParams.localPort = localOperator.getLocalPort();
                        }else{
                            lcParams = localOperator.getLocalParams(locWrap.getMode());
                        }
                    } else {
                        break;
                    }
                }
                // Success ends the dot loop. Otherwise the next iteration asks for another dot,
                // and the tried one is skipped because of its tryCount.
                if (params != null) {
                    break;
                }
            } else {
                // With no dot on the first pass, an Auto location reports ConfigNoDotSupport. Any
                // missing dot ends the loop.
                if (i == 0) {
                    if ("Auto".equals(locWrap.getLocation().name)) {
                        this.code = ConnStatus.ConfigNoDotSupport.getCode();
                        this.message = ConnStatus.ConfigNoDotSupport.getMsg();
                    }
                }
                break;
            }
        }
        if(params == null){
            return null;
        }
        // Attaches the local parameters actually used in the last request, including any refresh
        // made after a 1010 reply.
        params.localParams = lcParams;
        Logger2.v(logTag, " (wg0) [+] localParams = " + params.localParams);
        Logger2.v(logTag, " (wg0) [+] localAddr = " + params.localAddr);
        Logger2.v(logTag, " (wg0) [+] svrPublicKey = " + params.svrPublicKey);
        Logger2.v(logTag, " (wg0) [+] svrPresharedKey = " + (TextUtils.isEmpty(params.svrPresharedKey) ? "" : "<hidden>"));
        {
            List<AppInfoBean> apps = locWrap.getApps();
            if (apps != null) {
                for (AppInfoBean app : apps) {
                    Logger2.v(logTag, " (wg0) [+] app = " + app.getAppName() + ", " + app.getPackageName());
                }
            }
        }
        return params;
    }

    /**
     * 尝试获取对应模式下的可用Dot，并使对应Dot的tryCount+1
     */
    public VpnLocationBean.VpnDotBean getTryVpnDot(VpnInfoBean locWrap, boolean isReConnect) {
        VpnLocationBean.VpnDotBean retDot = null;
        VpnLocationBean.VpnDotBean reTestDot = null;
        int mode = locWrap.getMode().getMode();
        VpnLocationBean location = locWrap.getLocation();
        List<VpnLocationBean.VpnDotBean> dots = location.vpnDotBeans;
        if (dots.size() == 1) {
            retDot = dots.get(0);
            if ("Auto".equals(location.name) && retDot.needExclude()) {
                retDot = null;
            }
        } else {
            for (VpnLocationBean.VpnDotBean dot : dots) {
                //注意:此处需要对自动模式下的不可点击的节点进行一次排除
                if (("Auto".equals(location.name) && dot.needExclude())
                        || (VpnInfoBean.VpnMode.SPLIT.getMode() == mode && 2 == dot.mode)
                        || (VpnInfoBean.VpnMode.FULL.getMode() == mode && 1 == dot.mode)
                        || dot.tryCount >= 1) {
                    continue;
                }
                if (isReConnect && !dot.supportReconnect()) {//重连时 不支持 不重连
                    Logger2.v(logTag, "getTryVpnDot supportReconnect =" + dot.supportReconnect());
                    continue;
                }
                //不可使用的点是否参与竞速逻辑
                boolean re_test_flag = dot.hastest && !dot.testOk;
                if (re_test_flag) {
                    // The delay of a dot that was tested and failed is overwritten to the maximum
                    // for good, so it only wins when nothing else is left.
                    dot.delay = Integer.MAX_VALUE;
                }
                // The first failed dot is held back as the fallback. A second failed dot still
                // enters the comparison and can become retDot when no other dot is usable.
                if (re_test_flag && reTestDot == null) {
                    reTestDot = dot;
                    continue;
                }

                //获取最小延迟点比较逻辑
                if (retDot == null || dot.delay < retDot.delay) {
                    retDot = dot;
                }
            }
            if (retDot == null) {
                retDot = reTestDot;
            }
        }
        if (retDot != null) {
            // Counting the try here is what makes the next multi-dot call skip this dot.
            ++retDot.tryCount;
            location.currentDotBean = retDot;
        }
        Logger2.v(logTag, "current dot = " + location.currentDotBean + ", reConnect = " + isReConnect);

        return retDot;
    }

    public ConfigParams getVpnConfigParams(VpnInfoBean locWrap) {
        // Refreshes the shared OTP time offset from the multi-process store before the request.
        HomeViewModel.timeDiff = MMKV.mmkvWithID("multi_process_kv").decodeLong("otp_time_diff");
        Logger2.v(logTag, "otpTimeDiff = " + HomeViewModel.timeDiff);
        Logger2.v(logTag, " (wg0) [+] locWrap = " + locWrap.getLocation());
        Logger2.v(logTag, " (wg0) [+] mode = " + locWrap.getMode());
        ConfigParams params = getVpnConfigDetail(locWrap, null);
        // Params are replaced only on success, so a failed attempt leaves the previous params in
        // place for a later reconnect.
        if(params != null){
            locWrap.getEntity().setParams(params);
        }
        return params;
    }

    public ConfigParams getVpnConfigParams4ReConnect(VpnInfoBean locWrap) {
        HomeViewModel.timeDiff = MMKV.mmkvWithID("multi_process_kv").decodeLong("otp_time_diff");
        Logger2.v(logTag, "otpTimeDiff = " + HomeViewModel.timeDiff);
        Logger2.v(logTag, " (wg0) [+] reconnect locWrap = " + locWrap.getLocation());
        Logger2.v(logTag, " (wg0) [+] reconnect mode = " + locWrap.getMode());
        // Passes the previous local parameters, so the stored key pair is reused; it throws if the
        // entity has no params yet.
        ConfigParams configParams = getVpnConfigDetail(locWrap, locWrap.getEntity().getParams().localParams);
        if(configParams != null){
            locWrap.getEntity().setParams(configParams);
        }
        return configParams;
    }

    /**
     * Replays the parked request with its original timeout and local parameters. If the reply is
     * again 20210002, the request is parked once more for takeMfaRequest. The result is returned
     * but not stored on any entity here.
     */
    public ConfigParams resumeMfa(MfaRequest request){
        ConfigParams params = request.model.executeSync(request.timeout);

        this.code = request.model.code;
        this.message = request.model.message;

        if (params != null) {
            params.localParams = request.localParams;
        }

        if(this.code == 20210002){
            this.mfaRequest = request;
        }

        return params;
    }

    /**
     * 设置是否全部停止轮询
     */
    public void startTryVpnDot(){
        isStop= false;
    }

    public void stopTryVpnDot(){
        isStop = true;
        Logger2.v(logTag, " (wg0) [+] stopTryVpnDot");
    }

    /**
     * 重连策略,如果为auto 轮询3个,手动轮询1个
     */
    public static int getConfigRetryDotCount(boolean isAuto) {
        // Auto tries up to 3 dots; a manual location tries 1.
        return isAuto ? 3 : 1;
    }

    public MfaRequest takeMfaRequest() {
        // Hands out the parked request and clears it, so each request is taken at most once.
        MfaRequest req = mfaRequest;
        mfaRequest = null;
        return req;
    }

    /**
     * Holds what resumeMfa needs to resend the same request: the configured model, the local
     * parameters it was built with and its timeout.
     */
    public static class MfaRequest{
        final VpnConfigModel model;
        final LocalOperator.LocalParams localParams;
        final int timeout;

        public MfaRequest(VpnConfigModel model, LocalOperator.LocalParams localParams, int timeout) {
            this.model = model;
            this.localParams = localParams;
            this.timeout = timeout;
        }
    }

    public static class ConfigParams implements Parcelable, Serializable {

        public LocalOperator.LocalParams localParams;

        public String localAddr;
        public String localAddrV6;
        public String svrPublicKey;
        public String svrPresharedKey;
        public int localPrefix;
        public int mtu;

        public String dns;
        public String dnsBackup;
        public List<String> dnsList;

        public List<String> routeFullList;
        public List<String> routeSplitList;
        public List<String> routeSplitListV6;
        public List<String> routeFullListV6;
        public String searchDomain;
        public String wgIdentifierVer;
        public String  dynamicDomainSplit;
        public String  dynamicDomainSplitWildcard;
        public String  dynamicDomainSplitV6;
        public String  dynamicSuffixWildcardDomain;
        public String  dynamicDomain;
        public String  centralDns;
        public String  ipNats;
        public String signToken;
        public String identities;

        /**
         * Starts every list empty rather than null.
         */
        public ConfigParams(){
            dnsList = new ArrayList<>();
            routeFullList = new ArrayList<>();
            routeSplitList = new ArrayList<>();
            routeSplitListV6 = new ArrayList<>();
            routeFullListV6 = new ArrayList<>();
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them. Fields not listed here
         * (the route lists, the dynamic domain fields, centralDns, ipNats) are not carried, and
         * after unparcelling the route lists stay null.
         */
        public ConfigParams(Parcel in) {
            localParams = (LocalOperator.LocalParams) in.readParcelable(LocalOperator.LocalParams.class.getClassLoader());
            localAddr = in.readString();
            localAddrV6 = in.readString();
            svrPublicKey = in.readString();
            svrPresharedKey = in.readString();
            localPrefix = in.readInt();
            mtu = in.readInt();
            dns = in.readString();
            dnsBackup = in.readString();
            dnsList = in.createStringArrayList();
            searchDomain = in.readString();
            wgIdentifierVer = in.readString();
            signToken = in.readString();
            identities = in.readString();
        }

        public String getDnatVip() {
            if(!TextUtils.isEmpty(centralDns) || !TextUtils.isEmpty(dynamicDomain) || !TextUtils.isEmpty(ipNats)) {
                try {
                    String vip = null;
                    if(!TextUtils.isEmpty(centralDns)) {
                        JSONObject jsonObject = new JSONObject(centralDns);
                        vip = jsonObject.optString("vip");
                    }
                    if (TextUtils.isEmpty(vip)) {
                        vip = DEFAULT_VIPS;
                    }
                    return vip;
                } catch (Exception e) {
                    e.printStackTrace();
                    return DEFAULT_VIPS;
                }
            }
            return "";
        }

        /**
         * Flattens the "ips" arrays of every object in the ipNats JSON array:
         * [{"ips":["a","b"]},{"ips":["c"]}] gives [a, b, c]. On a parse error it keeps the entries
         * already added, and it never returns null.
         */
        public List<String> getIpNats() {
            ArrayList<String> list = new ArrayList<>();
            if(!TextUtils.isEmpty(ipNats)) {
                try {
                    JSONArray jsonArray =  new JSONArray(ipNats);
                    for(int i=0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray ips = jsonObject.optJSONArray("ips");
                        if(ips!=null && ips.length()>0) {
                            for(int j=0; j<ips.length(); j++) {
                                list.add(ips.getString(j));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        @Override
        public String toString() {
            return "ConfigParams{" +
                    "localParams=" + localParams +
                    ", localAddr='" + localAddr + '\'' +
                    ", localAddrV6='" + localAddrV6 + '\'' +
                    ", svrPublicKey='" + svrPublicKey + '\'' +
                    ", svrPresharedKey='" + svrPresharedKey + '\'' +
                    ", localPrefix=" + localPrefix +
                    ", mtu=" + mtu +
                    ", dns='" + dns + '\'' +
                    ", dnsBackup='" + dnsBackup + '\'' +
                    ", dnsList=" + dnsList +
                    ", routeFullList=" + routeFullList +
                    ", routeSplitList=" + routeSplitList +
                    ", routeSplitListV6=" + routeSplitListV6 +
                    ", routeFullListV6=" + routeFullListV6 +
                    ", searchDomain='" + searchDomain + '\'' +
                    ", wgIdentifierVer='" + wgIdentifierVer + '\'' +
                    ", dynamicDomainSplit='" + dynamicDomainSplit + '\'' +
                    ", dynamicDomainSplitWildcard='" + dynamicDomainSplitWildcard + '\'' +
                    ", dynamicDomainSplitV6='" + dynamicDomainSplitV6 + '\'' +
                    ", dynamicSuffixWildcardDomain='" + dynamicSuffixWildcardDomain + '\'' +
                    ", dynamicDomain='" + dynamicDomain + '\'' +
                    ", centralDns='" + centralDns + '\'' +
                    ", ipNats='" + ipNats + '\'' +
                    ", signToken='" + signToken + '\'' +
                    ", identities='" + identities + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(localParams, i);
            parcel.writeString(localAddr);
            parcel.writeString(localAddrV6);
            parcel.writeString(svrPublicKey);
            parcel.writeString(svrPresharedKey);
            parcel.writeInt(localPrefix);
            parcel.writeInt(mtu);
            parcel.writeString(dns);
            parcel.writeString(dnsBackup);
            parcel.writeStringList(dnsList);
            parcel.writeString(searchDomain);
            parcel.writeString(wgIdentifierVer);
            parcel.writeString(signToken);
            parcel.writeString(identities);
        }

        public static final Creator<ConfigParams> CREATOR = new Creator<ConfigParams>() {
            @Override
            public ConfigParams createFromParcel(Parcel in) {
                return new ConfigParams(in);
            }

            @Override
            public ConfigParams[] newArray(int size) {
                return new ConfigParams[size];
            }
        };
    }
}
