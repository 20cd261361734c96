/*
 * OkHttp cookie jar. saveFromResponse stores every response cookie in AppPrefs, keyed by cookie
 * name. loadForRequest either sends nothing or takes the stored cookies, adds device_id and
 * device_name cookies built for the request host, and drops any cookie whose domain does not fit
 * the request. The device name is read once and cached in the static PhoneInfoUtil.deviceName. Two
 * constructor flags control whether cookies are sent at all and whether cookies from the API hosts
 * are sent to other hosts.
 */
package com.bytedance.topgo.utils.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import unnamed.AppPrefs;
import unnamed.DeviceUtils;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.PhoneInfoUtil;
import unnamed.ServerConfig;

/**
 * Cookie 管理
 */

public class CookieJarImpl implements CookieJar {

    private static String logTag = CookieJarImpl.class.getSimpleName();
    private static final String COOKIE_NAME_DEVICE_ID = "device_id";
    private static final String COOKIE_NAME_DEVICE_NAME = "device_name";
    // 是否在请求中带上 API 域名下的 Cookie
    private boolean isTransferApiCookie = false;

    private boolean isUseCookieOnRequest = false; // 是否向服务器发送 Cookie

    /**
     * The first flag gates loadForRequest. The second lets cookies from the primary or secondary
     * API host pass the host filter.
     */
    public CookieJarImpl(boolean isUseCookieOnRequest, boolean transferApiCookie) {
        this.isUseCookieOnRequest = isUseCookieOnRequest;
        this.isTransferApiCookie = transferApiCookie;
    }

    /**
     * Compares the name in lower case, so "Device_ID" also counts as a required device cookie.
     */
    private boolean isMustNeed(Cookie cookie) {
        return COOKIE_NAME_DEVICE_ID.equals(cookie.name().toLowerCase())
            || COOKIE_NAME_DEVICE_NAME.equals(cookie.name().toLowerCase());
    }

    private boolean isNeedTransformApiCookie(Cookie cookie) {
        if (!isTransferApiCookie) {
            return false;
        }
        // Compares the domain exactly, ignoring case, so a cookie for a parent domain of an API
        // host does not match.
        return ServerConfig.getPrimaryApiHost().equalsIgnoreCase(cookie.domain())
            || ServerConfig.getSecondaryApiHost().equalsIgnoreCase(cookie.domain());
    }

    /**
     * 保存 Cookie
     */
    private void saveCookie(HttpUrl url, List<Cookie> cookies) {
        if (null != cookies) {
            String host = url.host();

            Logger2.i(logTag);
            for (Cookie cookie : cookies) {
                // The key is the cookie name alone, so a later cookie with the same name from any
                // domain replaces the earlier one. The host is used only for logging.
                AppPrefs.getInstance().saveCookie(cookie.name(), cookie, true);
                Logger2.v(logTag, "[+] save cookie : domain=" + host + ", " + cookie.name());
            }
        }
    }

    /**
     * 查询保存的 Cookie
     */
    public List<Cookie> loadAllCookie(HttpUrl url) {
        // Copies the stored values into a new list, so the device cookies added below and the
        // removals in loadSuitableCookie leave the store unchanged.
        List<Cookie> cookies = new ArrayList<Cookie>(AppPrefs.getInstance().cookies.values());
        // With no URL there is no host to scope the device cookies to, so only the stored cookies
        // are returned.
        if (null == url) {
            return cookies;
        }

        String host = url.host();
        if (null == host) {
            return cookies;
        }

        Logger2.i(logTag);

        Cookie cookie = new Cookie.Builder().domain(host).name(COOKIE_NAME_DEVICE_ID).
            value(PhoneInfoUtil.formatDeviceId(DeviceUtils.getDeviceId(TopGoApplication.appContext))).expiresAt(253402300799999L).build();

        Context context = TopGoApplication.instance.getApplicationContext();
        String deviceName;
        // After the first successful read the name is cached in the static field, so
        // readDeviceName is not called again.
        if (!TextUtils.isEmpty(PhoneInfoUtil.deviceName)) {
            deviceName = PhoneInfoUtil.deviceName;
        } else {
            PhoneInfoUtil.deviceName = readDeviceName(context);
            LogUtils.appendAndLog(new StringBuilder("deviceName="), PhoneInfoUtil.deviceName, "PhoneInfoUtil");
            deviceName = PhoneInfoUtil.deviceName;
        }

        Cookie cookie2 = new Cookie.Builder().domain(host).name(COOKIE_NAME_DEVICE_NAME).
            value(deviceName == null ? "unknow" : URLEncoder.encode(deviceName)).expiresAt(253402300799999L).build();
        cookies.add(cookie);
        cookies.add(cookie2);

        return cookies;
    }

    /**
     * 依次尝试系统设置、蓝牙名称、机型和设备代号获取设备名称
     */
    private static String readDeviceName(Context context) {
        // Falls back step by step: the global device_name setting on API 29 and above, the
        // Bluetooth adapter name below 29, then Build.MODEL, then ro.product.model, then
        // Build.DEVICE, and finally "Unknown Device". The result is never null or empty.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                String name = Settings.Global.getString(context.getContentResolver(), "device_name");
                if (name != null && !name.isEmpty()) {
                    return name;
                }
            } catch (Exception e) {
                Logger2.w("bv1", "Failed to get DEVICE_NAME", e);
            }
        }
        if (Build.VERSION.SDK_INT < 29) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    String name = adapter.getName();
                    if (name != null && !name.isEmpty()) {
                        return name;
                    }
                }
            } catch (Exception e) {
                Logger2.w("bv1", "Failed to get Bluetooth name", e);
            }
        }
        String model = Build.MODEL;
        if (model != null && !model.isEmpty()) {
            Logger2.v("bv1", "Build.MODEL = " + model);
            return model;
        }
        String productModel = null;
        try {
            // SystemProperties is not public API, so it is reached by reflection, and any failure
            // leaves productModel null.
            productModel = (String) Class.forName("android.os.SystemProperties")
                .getMethod("get", String.class).invoke(null, "ro.product.model");
        } catch (Exception ignore) {
        }
        if (productModel != null) {
            try {
                if (!productModel.isEmpty()) {
                    return productModel;
                }
            } catch (Exception e) {
                Logger2.w("bv1", "Failed to get ro.product.model", e);
            }
        }
        String device = Build.DEVICE;
        if (device != null && !device.isEmpty()) {
            Logger2.v("bv1", "Build.DEVICE = " + device);
            return device;
        }
        return "Unknown Device";
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // With sending turned off, every request gets an empty cookie list.
        return isUseCookieOnRequest ? loadSuitableCookie(url) : new ArrayList<Cookie>();
    }

    /**
     * Keeps a cookie only if its domain equals the request host, it comes from an API host while
     * transfer is on, or it is device_id or device_name. For example, a stored cookie for another
     * host is removed, but the two device cookies always stay.
     */
    public List<Cookie> loadSuitableCookie(HttpUrl url) { //进行 cookie 匹配
        List<Cookie> allCookie = loadAllCookie(url);

        if (allCookie != null && allCookie.size() > 0) {
            String path = url.encodedPath();
            int originCount = allCookie.size();
            int loadCount = 0;
            int unloadCount = 0;
            // Uses the iterator so cookies can be removed during the loop without a
            // ConcurrentModificationException.
            for (Iterator<Cookie> iterator = allCookie.iterator(); iterator.hasNext(); ) {
                Cookie curCookie = iterator.next();
                if ((url.host().equalsIgnoreCase(curCookie.domain())
                        || isNeedTransformApiCookie(curCookie))
                        || isMustNeed(curCookie)) {

                    loadCount += 1;
                } else {
                    iterator.remove();
                    unloadCount += 1;
                }
            }

            Logger2.v(logTag, "loadSuitableCookie host=" + url.host() + ", path=" + path + ", originCount=" + originCount + ", loadCount=" + loadCount + ", unloadCount=" + unloadCount);
        }

        return allCookie;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        saveCookie(url, cookies);
    }
}
