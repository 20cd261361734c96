/*
 * Gson holder for trusted-device data: a per-user quota and a global quota, both ints, plus the
 * list of devices already trusted. Each TrustedDeviceBean carries os, device name, did, os
 * version, an int trust status and an os icon URL. Primitive fields read 0 when their keys are
 * absent, and strings and the list read null. Nothing here computes remaining quota or checks the
 * list size against either quota.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * 受信设备 Data
 */
public final class DeviceTrustedBean {
    /**
     * 管理员为单个用户设置的最大设备申请数
     */
    @SerializedName("user_max_quota")
    private int userMaxQuota;
    /**
     * 全局配置的最大设备申请数
     */
    @SerializedName("apply_max_quota")
    private int applyMaxQuota;
    /**
     * 已经受信任的设备
     */
    @SerializedName("trusted_devices")
    private List<TrustedDeviceBean> trustedDevice;

    /**
     * Reads 0 both when apply_max_quota is 0 and when the key is missing; the two cases cannot be
     * told apart.
     */
    public final int getApplyMaxQuota() {
        return this.applyMaxQuota;
    }

    /**
     * The singular field name still maps to the plural key trusted_devices; null when that key is
     * absent.
     */
    public final List<TrustedDeviceBean> getTrustedDevice() {
        return this.trustedDevice;
    }

    /**
     * Like the global quota, a missing user_max_quota reads as 0.
     */
    public final int getUserMaxQuota() {
        return this.userMaxQuota;
    }

    public final void setApplyMaxQuota(int applyMaxQuota) {
        this.applyMaxQuota = applyMaxQuota;
    }

    public final void setTrustedDevice(List<TrustedDeviceBean> trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    public final void setUserMaxQuota(int userMaxQuota) {
        this.userMaxQuota = userMaxQuota;
    }

    /**
     * 已信任设备信息
     */
    public static final class TrustedDeviceBean {
        /**
         * 设备操作系统
         */
        @SerializedName("os")
        private String os;
        /**
         * 设备名称
         */
        @SerializedName("device_name")
        private String deviceName;
        /**
         * 设备的 DID
         */
        @SerializedName("did")
        private String did;
        /**
         * 设备的操作系统版本
         */
        @SerializedName("os_version")
        private String osVersion;
        /**
         * 设备信任状态
         */
        @SerializedName("trusted_status")
        private int trustedStatus;
        /**
         * 设备操作系统的 Icon 地址
         */
        @SerializedName("os_icon_url")
        private String osIconUrl;

        public final String getDeviceName() {
            return this.deviceName;
        }

        /**
         * Returned as received; no format check is done on did.
         */
        public final String getDid() {
            return this.did;
        }

        public final String getOs() {
            return this.os;
        }

        public final String getOsIconUrl() {
            return this.osIconUrl;
        }

        public final String getOsVersion() {
            return this.osVersion;
        }

        /**
         * 0 when trusted_status is absent; the meaning of each status value is not defined in this
         * class.
         */
        public final int getTrustedStatus() {
            return this.trustedStatus;
        }

        public final void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public final void setDid(String did) {
            this.did = did;
        }

        public final void setOs(String os) {
            this.os = os;
        }

        public final void setOsIconUrl(String osIconUrl) {
            this.osIconUrl = osIconUrl;
        }

        public final void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public final void setTrustedStatus(int trustedStatus) {
            this.trustedStatus = trustedStatus;
        }
    }
}
