/*
 * Requests a VPN tunnel configuration from the server and turns the JSON reply into a
 * ServerOperator.ConfigParams. A caller first stores positional arguments with params(), then
 * calls executeSync, which resolves the VPN mode from the first argument, clears the previous
 * outcome and runs request. request builds a JSON body that includes a one-time code from the
 * shared OTP source and state, and POSTs it to "/vpn/conn" on the API address and port. It then
 * copies addresses, keys, DNS settings and route lists out of the reply. On every failure path it
 * returns null, and where the failure is classified it leaves a status number in code and a text
 * in message.
 */
package com.bytedance.topgo.base.vpn;

import android.util.Base64;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.otp.OtpSourceException;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.utils.http.HttpsClientUtil;
import com.byteplus.sealsuite.R;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DisplayUtils;
import unnamed.IpUtils;
import unnamed.RouteUtils;
import unnamed.OtpGenerator;
import unnamed.LogUtils;
import unnamed.OtpStateHolder;
import unnamed.DomainHelper;
import unnamed.OtpSourceProvider;
import unnamed.CoroutineBuilders;
import unnamed.Logger2;

public class VpnConfigModel {
    private static String logTag = "VpnConfigModel";

    /**
     * Failure text matching code; set from a fixed string, an app resource or the server reply's
     * "message".
     */
    protected String message;
    /**
     * Stays -1 when no outcome is classified. It is 0 after a good reply. Otherwise it is 21020000
     * plus the HTTP status, 21021001 for I/O failures, the certificate-error code, or the server's
     * business code.
     */
    protected int code = -1;
    /**
     * Positional arguments: 0 mode number, 1 location id (only logged), 2 client public key, 3 API
     * IP, 4 API port, 5 export id, 6 sign token, 7 not_auto flag, 8 identities. executeSync reads
     * index 8, so fewer than nine entries throws.
     */
    protected String[] mParams;
    /**
     * Set by executeSync before request runs; when non-null it is sent as "mode".
     */
    VpnInfoBean.VpnMode mode = null;

    /**
     * Keeps the array reference as given and returns this so executeSync can be chained.
     */
    public VpnConfigModel params(String... params) {
        mParams = params;
        return this;
    }

    /**
     * Does the HTTP round trip and parsing for executeSync; the timeout is used for connect, read
     * and write alike.
     */
    private ServerOperator.ConfigParams request(int timeout) {
        OtpSourceProvider dotpSource = CoroutineBuilders.getOtpSource();
        OtpStateHolder stateHolder = CoroutineBuilders.getOtpState();

        String nextCode = null;
        try{

            // The counter from the shared state selects which one-time code is generated.
            int i = stateHolder.getCounter();
            nextCode = ((OtpGenerator) dotpSource).generateCode(i);
        }catch (OtpSourceException e){
            Logger2.error(logTag, "[-] failed to get otp", e);
        }

        // A missing code is only logged; the request still goes out, and org.json's put with a
        // null value leaves "otp" out of the body.
        if(null == nextCode)
            Logger2.error(logTag, "[-] null == nextCode", null);

        OkHttpClient client = HttpsClientUtil.getVpnHttpClient(timeout, timeout, timeout);

        JSONObject reqData = new JSONObject();

        try {
            if (mode != null){
                reqData.put("mode",mode.getName());
            }
            reqData.put("public_key", mParams[2]);
            reqData.put("otp", nextCode);
            // Integer.parseInt throws NumberFormatException rather than JSONException, so a
            // non-numeric export id leaves request uncaught.
            reqData.put("export_id", Integer.parseInt(mParams[5]));
            reqData.put("sign_token", mParams[6]);
            reqData.put("not_auto", Boolean.parseBoolean(mParams[7]));
            reqData.put("identities", mParams[8]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> header = new HashMap<>();

        String host = DomainHelper.getDomain();

        Logger2.v(logTag, "[-] domain = "+ host + "ip= " + mParams[4]);

        // The port argument must be numeric; a value like "443" is combined with the IP from index
        // 3.
        String apiUrl = VpnLocationBean.getApiUrl(mParams[3], Integer.parseInt(mParams[4]));

        String url = apiUrl + "/vpn/conn";
        LogUtils.logConcatPair("request url = ", url, logTag);
        Response resp = null;
        try {
            resp = HttpsClientUtil.requestPostJsonSync(client, url, reqData, header, true, false);
            Logger2.v(logTag, "conn resp=" + resp);
        }catch (Exception e){
            Logger2.error(logTag, "[-] failed to request vpn config", e);
            // SSLHandshakeException is itself an IOException, so the certificate case must be
            // tested first or it would be reported as the generic 21021001.
            if(e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException){
                code = ConnStatus.ConfigCertError.getCode();
                message = ConnStatus.ConfigCertError.getMsg();
            }else if(e instanceof IOException){
                code = 21021001;
                message = "VPN 配置请求失败";
            }

            return null;
        }


        if (null == resp) {
            Logger2.error(logTag, "[-] failed to request params, return null", null);
            HttpsClientUtil.close(client);
            return null;
        }

        String respBody = null;

        ServerOperator.ConfigParams ret = null;
        try {
            ret = new ServerOperator.ConfigParams();

            int statusCode = resp.code();
            // For example, a 503 reply gives code 21020503 with the generic HTTP-error text.
            if (statusCode != 200) {
                Logger2.error(logTag, "[-] failed to request params, statusCode = "+statusCode, null);
                code = 21020000+statusCode;
                message = TopGoApplication.appContext.getString(R.string.vpn_http_error);
                return null;
            }

            Logger2.i(logTag);

            respBody = resp.body().string();
            Logger2.v(logTag, "body length=" + respBody.length());
            JSONObject businessObj = new JSONObject(respBody);
            // A 3002 from the server is reported as 20210002; any non-zero code takes the server's
            // message and fails.
            code = businessObj.getInt("code");
            if(code == 3002){
                code = 20210002;
            }
            if (0 != code) {
                message = businessObj.optString("message");
                Logger2.error(logTag, "[-] failed to request params, code != 0, code = "+code, null);
                return null;
            }

            JSONObject retObj = businessObj.getJSONObject("data");

            // getString and getInt on required keys throw when a key is absent, which sends
            // control to the catch below and yields null. The opt calls give "" or -1 instead.
            ret.localAddr = retObj.getString("ip");
            ret.localAddrV6 = retObj.getString("ipv6");
            // -1 marks a prefix length the server did not send.
            ret.localPrefix = retObj.optInt("ip_mask",-1);
            ret.svrPublicKey = retObj.getString("public_key");
            ret.svrPresharedKey = retObj.optString("preshared_key");
            ret.signToken = retObj.optString("sign_token");
            ret.identities = retObj.optString("identities");

            JSONObject settingObj = retObj.getJSONObject("setting");
            ret.mtu = settingObj.getInt("vpn_mtu");
            ret.dns = settingObj.getString("vpn_dns");
            // 备用DNS 可选，缺省时为空字符串
            ret.dnsBackup = settingObj.optString("vpn_dns_backup");
            JSONArray domainDnsArr = settingObj.optJSONArray("vpn_dns_domain_split");
            if(null != domainDnsArr){
                for(int i = 0; i < domainDnsArr.length(); ++i)
                    ret.dnsList.add(domainDnsArr.getString(i));
            }

            ret.dynamicDomainSplit = settingObj.optString("vpn_dynamic_domain_route_split");
            ret.dynamicDomainSplitV6 = settingObj.optString("v6_vpn_dynamic_domain_route_split");
            ret.dynamicDomainSplitWildcard = settingObj.optString("vpn_wildcard_dynamic_domain_route_split");
            ret.dynamicSuffixWildcardDomain = settingObj.optString("suffix_wildcard_dynamic_domain_route_split");
            ret.dynamicDomain = settingObj.optString("dynamic_domain");
            ret.centralDns = settingObj.optString("central_dns");
            ret.ipNats = settingObj.optString("ip_nats");

            JSONArray routeArr = null;
            String locationApiIp = "";
              JSONArray routeFull =  settingObj.optJSONArray("vpn_route_full");
            if(null != routeFull)
                for(int i = 0; i < routeFull.length(); ++i)
                    ret.routeFullList.add(routeFull.getString(i));

            routeArr = settingObj.optJSONArray("vpn_route_split");

            if (null != routeArr) {
                for (int i = 0; i < routeArr.length(); ++i){
                    try{
                        String route = routeArr.getString(i);
                        locationApiIp = mParams[3];
                        if(!route.contains("/")) route = route+"/32";
                        // apiIp 落在分流路由内时，将 apiIp 从该路由中排除
                        if(IpUtils.isIpInCidr(locationApiIp, route)){
                            Logger2.v(logTag, "apiIp in split route table, apiIp: " + locationApiIp + ", route: " + route);
                            List<String> list1 = new ArrayList<>();
                            list1.add(route);
                            List<String> list2 = new ArrayList<>();
                            list2.add(locationApiIp+"/32");
                            List<String> routes =  RouteUtils.excludeRoutes(list1, list2);
                            Logger2.v(logTag, "add exclude route list: " + TopGoApplication.getJsonConverter().toJson(routes));
                            for(String everyRoute: routes){
                                ret.routeSplitList.add(everyRoute);
                                Logger2.v(logTag,"add exclude route : " +everyRoute );
                            }
                        }else{
                            ret.routeSplitList.add(routeArr.getString(i));
                        }
                    }catch (Exception e){
                        ret.routeSplitList.add(routeArr.getString(i));
                        Logger2.error(logTag, "[+] add route error", e);
                        continue;
                    }
                }
            }

            // IPv6 route lists are copied as sent, with no exclusion of the API address.
            routeArr = settingObj.optJSONArray("v6_route_split");
            if(null != routeArr)
                for(int i = 0; i < routeArr.length(); ++i)
                    ret.routeSplitListV6.add(routeArr.getString(i));

            routeArr = settingObj.optJSONArray("v6_route_full");
            if(null != routeArr)
                for(int i = 0; i < routeArr.length(); ++i)
                    ret.routeFullListV6.add(routeArr.getString(i));

            ret.wgIdentifierVer = retObj.optString("protocol_version");

            // Keys are converted only after every field parsed; an absent preshared key stays "".
            ret.svrPublicKey = translatePublickey(ret.svrPublicKey);
            ret.svrPresharedKey = translatePublickey(ret.svrPresharedKey);

        } catch (Exception ex) {
            // Reached on malformed JSON, a missing required key or a conversion error; the
            // partially filled object is discarded.
            Logger2.error(logTag, "[-] failed to parse response, body length="+(respBody == null ? 0 : respBody.length()), ex);
            ret = null;
        }


        Logger2.v(logTag, "config result == "+ret);
        // The response and client are closed after either a parsed result or a parse failure.
        HttpsClientUtil.close(resp);
        HttpsClientUtil.close(client);
        return ret;
    }

    /**
     * Decodes a Base64 key and renders the bytes as lowercase hex via DisplayUtils.toHex. Null or
     * empty input returns "" without decoding.
     */
    private String translatePublickey(String publicKey){
        if(publicKey == null || "".equals(publicKey)){
            return "";
        }
        String base64Encoded;
        Logger2.i(logTag);
        byte[] base64Decoded = Base64.decode(publicKey, Base64.DEFAULT);
        base64Encoded = DisplayUtils.toHex(base64Decoded).toLowerCase();
        Logger2.i(logTag);
        return base64Encoded;
    }

    /**
     * Clears code and message so a reused instance does not report its previous outcome. A
     * non-numeric mode argument throws NumberFormatException.
     */
    public ServerOperator.ConfigParams executeSync(int timeout) {
        code = -1;
        message = null;

        String mode =  mParams[0];
        int modeType = Integer.parseInt(mode);
        // Any mode number other than FULL's maps to SPLIT, including unknown values.
        if (modeType == VpnInfoBean.VpnMode.FULL.getMode()) {
            this.mode = VpnInfoBean.VpnMode.FULL;
        }else if (modeType == VpnInfoBean.VpnMode.SPLIT.getMode()){
            this.mode = VpnInfoBean.VpnMode.SPLIT;
        }else{
            this.mode = VpnInfoBean.VpnMode.SPLIT;
        }

        Logger2.v(logTag, "[+] mode = "+this.mode.getName());

        Logger2.v(logTag, "[+] locId = "+mParams[1]);
        Logger2.v(logTag, "[+] pubKey = "+mParams[2]);
        Logger2.v(logTag, "[+] apiIp = "+mParams[3]);
        Logger2.v(logTag, "[+] apiPort = "+mParams[4]);
        Logger2.v(logTag, "[+] export_id = "+mParams[5]);
        // Only whether a sign token is present is logged; the token itself is masked.
        Logger2.v(logTag, "[+] sign_token = "+(mParams[6] == null ? null : "***"));
        Logger2.v(logTag, "[+] not_auto = "+mParams[7]);
        Logger2.v(logTag, "[+] identities = "+mParams[8]);
        Logger2.v(logTag, "[+] timeout = "+timeout);

        return request(timeout);
    }

    public int getCode() {
        return code;
    }

}
