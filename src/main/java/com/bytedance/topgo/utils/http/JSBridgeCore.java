package com.bytedance.topgo.utils.http;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.JsBridgeExport;
import unnamed.Logger2;

@JsBridgeExport
public class JSBridgeCore {

    /**
     * Maps a domain to its method names and then to each Method; filled only by register.
     */
    private static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();
    /**
     * Holds, for each domain, the callback from the most recent register call.
     */
    private static Map<String, JsBridgeCallback> exposeCallback = new HashMap<>();
    private static String logTag = "JSBridgeCore";

    public static boolean callJava(WebView webView, String uriString) {
        JSONObject jsonObject = new JSONObject();
        String domain = "";
        String method = "";
        String callback = "";
        // Other strings leave the domain empty, so they dispatch only if an empty domain was
        // registered, and then with empty JSON.
        if(!TextUtils.isEmpty(uriString) && uriString.startsWith("jsbridge")) {
            Uri uri = Uri.parse(uriString);
            domain = uri.getHost();
            // Without a port, getPort returns -1, so the callback id becomes "-1".
            callback = "" + uri.getPort();
            String path = uri.getPath();
            method = "";
            if(!TextUtils.isEmpty(path)) {
                // Removing every slash turns a path such as "/a/b" into "ab".
                method = path.replace("/","");
            }
            Set<String> set = uri.getQueryParameterNames();
            if (set != null) {
                for(String key : set) {
                    try {
                        jsonObject.put(key, uri.getQueryParameter(key));
                    } catch (Exception e) {
                        Logger2.s(logTag, "[-] failed to add query param name=" + key, e);
                    }
                }
            }

            jsonObject.toString();
            Logger2.i(logTag);
        }

        if(exposedMethods.containsKey(domain)) {
            HashMap<String, Method> map = exposedMethods.get(domain) ;
            if(map == null || map.size() == 0) {
                return false;
            } else if(!map.containsKey(method)){
                return false;
            } else {
                Method m = map.get(method);
                try {
                    if(m != null) {
                        // The receiver is null because only static methods are collected.
                        m.invoke(null, webView, jsonObject, exposeCallback.get(domain), callback);
                        return true;
                    }
                } catch (Exception e) {
                    Logger2.s(logTag, "[-] failed to call jsbridage method", e);
                }

            }

        }

        return false;
    }

    /**
     * Collects the matching methods that clazz itself declares; inherited methods are not
     * included.
     */
    private static HashMap<String, Method> getAllMethod(Class clazz) throws  Exception {
        HashMap<String, Method> map = new HashMap<>();
        Method[] publicMethods= clazz.getDeclaredMethods();

        for (Method method : publicMethods)
        {
            int m = method.getModifiers();
            // public static methods only
            if( m == 9 ) {
                String name = method.getName();
                if(name != null) {
                    Class<?>[] classes = method.getParameterTypes();
                    if(classes != null && classes.length == 4) {
                        if(classes[0]== WebView.class && classes[1]== JSONObject.class && classes[2] == JsBridgeCallback.class && classes[3] == String.class) {
                            Logger2.i(logTag);
                            map.put(name, method);
                        }
                    }
                }
            }
        }

        return map;
    }

    /**
     * The first class registered for a domain wins and later classes are ignored, but the callback
     * is replaced on every call; a scan failure leaves the domain without methods.
     */
    public static void register(String domain, Class<?> clazz, JsBridgeCallback callback) {

        if(!exposedMethods.containsKey(domain)) {
            try {
                exposedMethods.put(domain, getAllMethod(clazz) );
            } catch (Exception e) {
            }
        }
        exposeCallback.put(domain, callback);
    }

}
