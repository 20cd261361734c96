/*
 * Gson-mapped holder for user details. Each String field is bound by @SerializedName to its JSON
 * key and exposed through plain getters and setters.
 */
package com.bytedance.topgo.xiaomi.bean;

import com.google.gson.annotations.SerializedName;

public final class MiUserInfoBean {

    @SerializedName("username")
    private String username;

    @SerializedName("auth")
    private String auth;

    @SerializedName("uid")
    private String uid;

    /**
     * The JSON key is current_ip; Gson matches on the annotation, so the camel-case field name
     * does not affect parsing.
     */
    @SerializedName("current_ip")
    private String currentIp;

    public final String getAuth() {
        return this.auth;
    }

    public final String getCurrentIp() {
        return this.currentIp;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAuth(String auth) {
        this.auth = auth;
    }

    public final void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
