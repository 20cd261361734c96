package com.bytedance.topgo.xiaomi.bean;

import unnamed.JsonName;

public final class MiTgcBean {

    @JsonName("sub_tgc")
    private String subTgc;

    @JsonName("sub_nonce")
    private String subNonce;

    @JsonName("sub_tgc_expire_time")
    private Long subTgcExpireTime;

    @JsonName("nonce")
    private String nonce;

    @JsonName("updated_expire_time")
    private Long updateExpireTime;

    @JsonName("sub_device")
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
