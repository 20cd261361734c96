/*
 * Holds a WiFi account lookup result: a list of accounts, a chosen account id and a flag for
 * whether the user must pick one. All values use boxed types, so keys missing from the JSON stay
 * null rather than 0 or false. Each list entry is a nested WifiAccount with the same boxed-field
 * rule.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public final class WifiScanResultBean implements Serializable {
    /**
     * Null when the accounts key is absent; a JSON empty array gives an empty list instead.
     */
    @SerializedName("accounts")
    private List<WifiAccount> accounts;
    /**
     * Auto-unboxing a null here, as in int id = getAccountId(), throws NullPointerException.
     */
    @SerializedName("account_id")
    private Integer accountId;
    /**
     * Using this directly in a condition throws NullPointerException when need_select was missing.
     */
    @SerializedName("need_select")
    private Boolean needSelect;

    public final Integer getAccountId() {
        return accountId;
    }

    public final void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this bean.
     */
    public final List<WifiAccount> getAccounts() {
        return accounts;
    }

    public final void setAccounts(List<WifiAccount> accounts) {
        this.accounts = accounts;
    }

    public final Boolean getNeedSelect() {
        return needSelect;
    }

    public final void setNeedSelect(Boolean needSelect) {
        this.needSelect = needSelect;
    }

    /**
     * Must be Serializable for Java serialization of the outer bean's account list to succeed.
     */
    public static final class WifiAccount implements Serializable {
        @SerializedName("account")
        private String account;
        @SerializedName("id")
        private Integer id;
        @SerializedName("mobile")
        private String mobile;
        /**
         * Stored as a plain String without transient, so it is included in both Gson output and
         * Java serialization.
         */
        @SerializedName("password")
        private String password;
        @SerializedName("reason")
        private Integer reason;
        @SerializedName("status")
        private Integer status;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("time")
        private String time;
        @SerializedName("type")
        private Integer type;

        public final String getAccount() {
            return account;
        }

        public final void setAccount(String account) {
            this.account = account;
        }

        public final Integer getId() {
            return id;
        }

        public final void setId(Integer id) {
            this.id = id;
        }

        public final String getMobile() {
            return mobile;
        }

        public final void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public final String getPassword() {
            return password;
        }

        public final void setPassword(String password) {
            this.password = password;
        }

        public final Integer getReason() {
            return reason;
        }

        public final void setReason(Integer reason) {
            this.reason = reason;
        }

        public final Integer getStatus() {
            return status;
        }

        public final void setStatus(Integer status) {
            this.status = status;
        }

        public final String getTime() {
            return time;
        }

        public final void setTime(String time) {
            this.time = time;
        }

        public final Integer getType() {
            return type;
        }

        public final void setType(Integer type) {
            this.type = type;
        }

    }


}
