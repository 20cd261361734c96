/*
 * login, found by JSBridgeCore through its public static signature, marks the request JSON with
 * the mi_login action and passes it to JsBridgeCallback.apply along with any ticket the page sent.
 */
package com.bytedance.topgo.utils.http;

import android.webkit.WebView;

import org.json.JSONObject;

import unnamed.JsBridgeExport;
import unnamed.Logger2;

@JsBridgeExport
public class JsBridgeXiaomiUtils {
    private static String logTag = "JsBridgeXiaomiUtils";

    @JsBridgeExport
    public static void login(WebView webView, JSONObject points, JsBridgeCallback jsBridgeCallback, String callback) {
        Logger2.v(logTag, "[+] login ");
        try {
            // Overwrites any action the page supplied; a failure here is logged and apply still
            // runs.
            points.put(JsBridgeCallback.ACTION, JsBridgeCallback.MI_LOGIN);
        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to login", e);
        }
        jsBridgeCallback.apply(callback, points);
    }
}
