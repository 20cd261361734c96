/*
 * close_page, found by JSBridgeCore through its public static signature, marks the request JSON
 * with the finish action and hands it to JsBridgeCallback.apply.
 */
package com.bytedance.topgo.utils.http;

import android.webkit.WebView;

import org.json.JSONObject;

import unnamed.JsBridgeExport;
import unnamed.Logger2;

@JsBridgeExport
public class JsBridgeCorpLinkUtils {
    private static String logTag = "JsBridgeCorpLinkUtils";

    @JsBridgeExport
    public static void close_page(WebView webView, JSONObject points, JsBridgeCallback jsBridgeCallback, String callback) {
        Logger2.v(logTag, "[+] finish ");
        try {
            // Overwrites any action the page supplied; a failure here is logged and apply still
            // runs.
            points.put(JsBridgeCallback.ACTION, JsBridgeCallback.FINISH);
        } catch (Exception e) {
            Logger2.s(logTag, "[-] failed to finish", e);
        }
        jsBridgeCallback.apply(callback, points);
    }
}
