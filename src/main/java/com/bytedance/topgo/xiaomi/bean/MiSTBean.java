/*
 * Gson-mapped holder for a JSON object carrying "nonce", "st" and "updated_expire_time". The last
 * key is bound to a field named updateExpireTime, so the annotation, not the field name, decides
 * what Gson reads.
 */
package com.bytedance.topgo.xiaomi.bean;

import com.google.gson.annotations.SerializedName;

public final class MiSTBean {

    @SerializedName("nonce")
    private String nonce;

    @SerializedName("st")
    private String st;

    /**
     * Boxed Long, so a response without this key leaves it null rather than 0.
     */
    @SerializedName("updated_expire_time")
    private Long updateExpireTime;

    public final String getNonce() {
        return this.nonce;
    }

    public final String getSt() {
        return this.st;
    }

    public final Long getUpdateExpireTime() {
        return this.updateExpireTime;
    }

    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public final void setSt(String st) {
        this.st = st;
    }

    public final void setUpdateExpireTime(Long updateExpireTime) {
        this.updateExpireTime = updateExpireTime;
    }
}
