package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


/**
 * Client-wide settings. Both nested beans have no default and may be null.
 */
public final class ZtnaSettingBean implements Serializable {
    @SerializedName("default_vpn_mode")
    private int defaultVpnMode;
    @SerializedName("client_rate_limit")
    private ZtnaClientRateLimitBean clientRateLimit;
    /**
     * Defaults to false when the value is never set.
     */
    @SerializedName("proxy_enable")
    private boolean proxyEnable;
    @SerializedName("speed_test")
    private ZtnaSpeedTestBean speedTest;

    /**
     * 获取 defaultVpnMode 属性值。
     * @return 属性值
     */
    public final int getDefaultVpnMode() {
        return defaultVpnMode;
    }

    /**
     * 设置 defaultVpnMode 属性值。
     * @param defaultVpnMode 属性值
     */
    public final void setDefaultVpnMode(int defaultVpnMode) {
        this.defaultVpnMode = defaultVpnMode;
    }

    /**
     * 获取 defaultTGW 属性值。
     * @return 属性值
     */
    public final boolean isDefaultTGW() {
        // True only when defaultVpnMode is exactly 1. Any other value, including the default 0,
        // gives false.
        return defaultVpnMode == 1;
    }

    /**
     * 获取 clientRateLimit 属性值。
     * @return 属性值
     */
    public final ZtnaClientRateLimitBean getClientRateLimit() {
        return clientRateLimit;
    }

    /**
     * 设置 clientRateLimit 属性值。
     * @param clientRateLimit 属性值
     */
    public final void setClientRateLimit(ZtnaClientRateLimitBean clientRateLimit) {
        this.clientRateLimit = clientRateLimit;
    }

    /**
     * 获取 proxyEnable 属性值。
     * @return 属性值
     */
    public final boolean getProxyEnable() {
        return proxyEnable;
    }

    /**
     * 设置 proxyEnable 属性值。
     * @param proxyEnable 属性值
     */
    public final void setProxyEnable(boolean proxyEnable) {
        this.proxyEnable = proxyEnable;
    }

    /**
     * 获取 speedTest 属性值。
     * @return 属性值
     */
    public final ZtnaSpeedTestBean getSpeedTest() {
        return speedTest;
    }

    /**
     * 设置 speedTest 属性值。
     * @param speedTest 属性值
     */
    public final void setSpeedTest(ZtnaSpeedTestBean speedTest) {
        this.speedTest = speedTest;
    }
}
