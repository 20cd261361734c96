/*
 * Gson-mapped holder for a JSON object. Every field is bound by @SerializedName to a snake_case
 * key, and the accessors only read or write that field. Besides the nonce and updated_expire_time
 * keys that MiSTBean also has, it carries a second group of values under sub_-prefixed keys.
 */
package com.bytedance.topgo.xiaomi.bean;

import com.google.gson.annotations.SerializedName;

public final class MiTgcBean {

    @SerializedName("sub_tgc")
    private String subTgc;

    @SerializedName("sub_nonce")
    private String subNonce;

    /**
     * Boxed Long: when the key is absent from the JSON it stays null, not 0, so callers must check
     * it before unboxing.
     */
    @SerializedName("sub_tgc_expire_time")
    private Long subTgcExpireTime;

    @SerializedName("nonce")
    private String nonce;

    /**
     * The key is updated_expire_time while the field is updateExpireTime; the field can be renamed
     * freely, but the annotation string must stay.
     */
    @SerializedName("updated_expire_time")
    private Long updateExpireTime;

    @SerializedName("sub_device")
    private String subDevice;

    public final String getNonce() {
        return this.nonce;
    }

    public final String getSubDevice() {
        return this.subDevice;
    }

    public final String getSubNonce() {
        return this.subNonce;
    }

    public final String getSubTgc() {
        return this.subTgc;
    }

    public final Long getSubTgcExpireTime() {
        return this.subTgcExpireTime;
    }

    public final Long getUpdateExpireTime() {
        return this.updateExpireTime;
    }

    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final void setSubDevice(String subDevice) {
        this.subDevice = subDevice;
    }

    public final void setSubNonce(String subNonce) {
        this.subNonce = subNonce;
    }

    public final void setSubTgc(String subTgc) {
        this.subTgc = subTgc;
    }

    public final void setSubTgcExpireTime(Long subTgcExpireTime) {
        this.subTgcExpireTime = subTgcExpireTime;
    }

    public final void setUpdateExpireTime(Long updateExpireTime) {
        this.updateExpireTime = updateExpireTime;
    }
}
