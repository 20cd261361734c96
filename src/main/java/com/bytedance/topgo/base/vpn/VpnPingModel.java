/*
 * Checks whether a VPN endpoint answers by sending a synchronous HTTP GET to /vpn/ping on a host
 * and port. The host and port are supplied first through params(ip, port), and then executeSync
 * runs the request. The result is true only when the server answers with status 200 and its body
 * can be read. The HTTP client is closed on every path once the request has been made.
 */
package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import unnamed.Logger2;

public class VpnPingModel {
    private String[] mParams;
    private static String logTag = VpnPingModel.class.getSimpleName();


    /**
     * 同步调用
     * 在子线程中调用此方法
     *
     * @return ping 是否成功
     */
    public Boolean executeSync() {
        Logger2.i(logTag);
        Logger2.i(logTag);

        return request();
    }

    /**
     * 使用:
     * model.params("参数1", "参数2")
     */
    public VpnPingModel params(String... params) {
        // The array is stored as given. request later reads index 0 as the host and index 1 as a
        // decimal port, so fewer than two values or a non-numeric port throws before any network
        // call.
        mParams = params;
        return this;
    }

    /**
     * 请求 /vpn/ping
     */
    private boolean request() {
        String ip = mParams[0];
        // The port must parse as an int, for example "8443" becomes 8443. Any other text throws
        // NumberFormatException out of executeSync.
        int port = Integer.parseInt(mParams[1]);

        String url = VpnLocationBean.getApiUrl(ip, port) + "/vpn/ping";

        HashMap<String, String> params = new HashMap<>();
        OkHttpClient client = HttpsClientUtil.getVpnHttpClient();
        Response response = HttpsClientUtil.requestGetSync(client, url, null, params, true);
        // A null response means no HTTP exchange completed. Only the client is closed, since there
        // is no response to release.
        if (response == null) {
            Logger2.s(logTag, "[-] failed to request params, return null", null);
            HttpsClientUtil.close(client);
            return false;
        }

        String body = null;
        int statusCode = response.code();
        boolean success;
        try {
            if (statusCode == 200) {
                // Reading the body can throw. The catch below turns that into false, and if
                // reading itself failed, the logged body is still null.
                body = response.body().string();
                Logger2.i(logTag);
                success = true;
            } else {
                Logger2.s(logTag, "[-] failed to request params, statusCode = " + statusCode, null);
                success = false;
            }
        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to parse response, body=" + body, e);
            success = false;
        }
        // The response and client are closed on each path after a response exists, including after
        // a caught exception.
        HttpsClientUtil.close(response);
        HttpsClientUtil.close(client);
        return success;
    }
}
