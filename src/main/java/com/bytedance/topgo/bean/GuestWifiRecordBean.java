/*
 * Holds one guest Wi-Fi record: account, password, mobile, times, status, type and reason read by
 * Gson, plus fields without JSON keys such as section title, Wi-Fi name, period and view type. It
 * is Serializable so a record can be passed whole. Every member is a plain getter or setter.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class GuestWifiRecordBean
implements Serializable {
    /**
     * Companion has no members; the status constants live on the outer class.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Named status values 1 to 3; status itself is a boxed Integer, so a null status equals none
     * of them.
     */
    public static final int STATUS_ACTIVE = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_NOT_ACTIVE = 1;
    @SerializedName(value="account")
    private String account;
    /**
     * Numeric JSON fields are boxed, so a key missing from the JSON leaves null rather than zero.
     */
    @SerializedName(value="expiration")
    private Long expiration;
    @SerializedName(value="id")
    private Integer id;
    @SerializedName(value="mobile")
    private String mobile;
    @SerializedName(value="password")
    private String password;
    private Integer period;
    @SerializedName(value="reason")
    private Integer reason;
    private String sectionTitle;
    @SerializedName(value="status")
    private Integer status;
    @SerializedName(value="time")
    private Long time;
    @SerializedName(value="type")
    private Integer type;
    /**
     * viewType starts at 1003 through its initializer, which runs under the no-argument
     * constructor. It keeps that value unless the JSON or setViewType changes it.
     */
    private int viewType = 1003;
    private String wifiName;

    public final String getAccount() {
        return this.account;
    }

    public final Long getExpiration() {
        return this.expiration;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getPassword() {
        return this.password;
    }

    public final Integer getPeriod() {
        return this.period;
    }

    public final Integer getReason() {
        return this.reason;
    }

    public final String getSectionTitle() {
        return this.sectionTitle;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Long getTime() {
        return this.time;
    }

    public final Integer getType() {
        return this.type;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final String getWifiName() {
        return this.wifiName;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPeriod(Integer period) {
        this.period = period;
    }

    public final void setReason(Integer reason) {
        this.reason = reason;
    }

    public final void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTime(Long time) {
        this.time = time;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public final static class Companion {
        private Companion() {
        }

        /**
         * Takes a marker argument that it ignores and delegates to the private constructor; the
         * static Companion field is built this way with null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
