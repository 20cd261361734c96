/*
 * Holds one disaster-recovery address entry's role and health flag, read by Gson from the role and
 * is_healthy keys, with a toString that prints both.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


/**
 * 容灾地址信息
 */
public final class DisasterInfoBean {
    @SerializedName("role")
    private String role;

    /**
     * Boxed Boolean: it stays null when the key is absent, and unboxing that null in a condition
     * throws NullPointerException.
     */
    @SerializedName("is_healthy")
    private Boolean isHealthy;

    public final String getRole() {
        return this.role;
    }

    public final Boolean isHealthy() {
        return this.isHealthy;
    }

    public final void setHealthy(Boolean healthy) {
        this.isHealthy = healthy;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    public String toString() {
        return "DisasterInfoBean(role=" + this.role + ", isHealthy=" + this.isHealthy + ")";
    }
}
