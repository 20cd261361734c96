/*
 * Holds the Wi-Fi configuration that Gson fills from JSON by the @SerializedName keys. It has one
 * block for employees, one for guests and one for wired access, which reuses the employee shape,
 * plus two flags that sit at the top level. Most classes here only get and set fields.
 * GuestSetting also reads its notify type through two helpers, and EmployeeSetting can return its
 * password passed through Wireguard.aesCFBDecrypt. Nested objects and lists keep whatever Gson or
 * a setter put in them, so each may be null when the JSON leaves its key out.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


import wireguard.Wireguard;

public final class WifiSettingBean implements Serializable {

    /**
     * Employee network block; null until Gson or setEmployeeSetting supplies one.
     */
    @SerializedName("employee_setting")
    private EmployeeSetting employeeSetting;

    /**
     * Guest network block; null when the JSON has no guest_setting key.
     */
    @SerializedName("guest_setting")
    private GuestSetting guestSetting;

    /**
     * As a primitive this reads false when the JSON omits the key, unlike the boxed Boolean fields
     * of the nested classes, which stay null.
     */
    @SerializedName("remove_credential_on_logout")
    private boolean removeCredentialOnLogout;

    /**
     * Also primitive, so an absent key and an explicit false look the same to callers.
     */
    @SerializedName("enable_client_marked_auth")
    private boolean enableClientMarkedAuth;

    /**
     * Wired settings arrive under their own key but use the EmployeeSetting shape, so
     * getDecryptPassword and the other getters work on them the same way.
     */
    @SerializedName("wired_setting")
    private EmployeeSetting wiredSetting;

    public final EmployeeSetting getEmployeeSetting() {
        return this.employeeSetting;
    }

    public final boolean getEnableClientMarkedAuth() {
        return this.enableClientMarkedAuth;
    }

    public final GuestSetting getGuestSetting() {
        return this.guestSetting;
    }

    public final boolean getRemoveCredentialOnLogout() {
        return this.removeCredentialOnLogout;
    }

    public final EmployeeSetting getWiredSetting() {
        return this.wiredSetting;
    }

    public final void setEmployeeSetting(EmployeeSetting employeeSetting) {
        this.employeeSetting = employeeSetting;
    }

    public final void setEnableClientMarkedAuth(boolean enableClientMarkedAuth) {
        this.enableClientMarkedAuth = enableClientMarkedAuth;
    }

    public final void setGuestSetting(GuestSetting guestSetting) {
        this.guestSetting = guestSetting;
    }

    public final void setRemoveCredentialOnLogout(boolean removeCredentialOnLogout) {
        this.removeCredentialOnLogout = removeCredentialOnLogout;
    }

    public final void setWiredSetting(EmployeeSetting wiredSetting) {
        this.wiredSetting = wiredSetting;
    }

    /**
     * Guest block. Most fields are boxed so that a missing key stays null and can be told apart
     * from false or 0; status is the exception and uses a -1 default instead.
     */
    public static final class GuestSetting implements Serializable {

        @SerializedName("enable")
        private Boolean enable;

        @SerializedName("enable_pass")
        private Boolean enablePass;

        @SerializedName("enable_qr")
        private Boolean enableQR;

        /**
         * Paired with expirationUnit; the class does no conversion between them, so callers must
         * combine the two values themselves.
         */
        @SerializedName("expiration")
        private Integer expiration;

        @SerializedName("expiration_unit")
        private Integer expirationUnit;

        @SerializedName("has_account")
        private Boolean hasAccount;

        /**
         * Stays null when the key is absent; no empty-list default is set here.
         */
        @SerializedName("input_types")
        private List<String> inputTypes;

        /**
         * Read by isNotifyBySms and isNotifyByPwd; a null value or any value other than 1 or 2
         * makes both helpers return false.
         */
        @SerializedName("notify_type")
        private Integer notifyType;

        /**
         * Starts at -1, so when Gson builds the bean through the no-arg constructor and the JSON
         * has no status, the value stays -1 rather than 0 and a missing status can be told from a
         * sent 0.
         */
        @SerializedName("status")
        private int status = -1;

        @SerializedName("wifi_name")
        private String wifiName;

        public final Boolean getEnable() {
            return this.enable;
        }

        public final Boolean getEnablePass() {
            return this.enablePass;
        }

        public final Boolean getEnableQR() {
            return this.enableQR;
        }

        public final Integer getExpiration() {
            return this.expiration;
        }

        public final Integer getExpirationUnit() {
            return this.expirationUnit;
        }

        public final Boolean getHasAccount() {
            return this.hasAccount;
        }

        public final List<String> getInputTypes() {
            return this.inputTypes;
        }

        public final Integer getNotifyType() {
            return this.notifyType;
        }

        public final int getStatus() {
            return this.status;
        }

        public final String getWifiName() {
            return this.wifiName;
        }

        /**
         * Copies the field to a local, null-checks it, then unboxes it: notifyType 2 gives true,
         * while 1 or null gives false.
         */
        public final boolean isNotifyByPwd() {
            Integer notifyType = this.notifyType;
            return notifyType != null && notifyType.intValue() == 2;
        }

        /**
         * Same test against 1: notifyType 1 gives true, while 2 or null gives false, so this
         * helper and isNotifyByPwd are never both true.
         */
        public final boolean isNotifyBySms() {
            Integer notifyType = this.notifyType;
            return notifyType != null && notifyType.intValue() == 1;
        }

        public final void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public final void setEnablePass(Boolean enablePass) {
            this.enablePass = enablePass;
        }

        public final void setEnableQR(Boolean enableQR) {
            this.enableQR = enableQR;
        }

        public final void setExpiration(Integer expiration) {
            this.expiration = expiration;
        }

        public final void setExpirationUnit(Integer expirationUnit) {
            this.expirationUnit = expirationUnit;
        }

        public final void setHasAccount(Boolean hasAccount) {
            this.hasAccount = hasAccount;
        }

        public final void setInputTypes(List<String> inputTypes) {
            this.inputTypes = inputTypes;
        }

        public final void setNotifyType(Integer notifyType) {
            this.notifyType = notifyType;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }
    }

    /**
     * Block used for both the employee and the wired settings: account credentials, the SSIDs to
     * use and to remove, certificate trust names, a prompt and a status with the same -1 default
     * as the guest block.
     */
    public static final class EmployeeSetting implements Serializable {

        @SerializedName("account")
        private String account;

        @SerializedName("admin_user_name")
        private String adminUserName;

        @SerializedName("backup_ssid")
        private String backupSsid;

        @SerializedName("cert_domain_name")
        private String certDomainName;

        @SerializedName("csr_info")
        private WifiCertRequestInfoBean csrInfo;

        /**
         * Boxed, so getEnable returns null rather than false when the key is missing.
         */
        @SerializedName("enable")
        private Boolean enable;

        /**
         * JSON key if_hide_password. When true, getDecryptPassword passes password through
         * Wireguard.aesCFBDecrypt; getPassword returns the stored text either way.
         */
        @SerializedName("if_hide_password")
        private boolean hidePassword;

        /**
         * Stored exactly as received; which form it is in depends on hidePassword.
         */
        @SerializedName("password")
        private String password;

        /**
         * Plain SSID name strings, unlike ssidList, which holds SSID objects.
         */
        @SerializedName("remove_ssid_list")
        private List<String> removeSsidList;

        /**
         * Null when the key is absent; each entry carries a name, a type and a hidden flag.
         */
        @SerializedName("ssid_list")
        private List<SSID> ssidList;

        /**
         * -1 by default, so a missing status stays distinct from 0.
         */
        @SerializedName("status")
        private int status = -1;

        @SerializedName("support_auth_types")
        private List<String> supportAuthTypes;

        /**
         * The trust lists are kept as received strings and are not checked or parsed here.
         */
        @SerializedName("trusted_root_ca_names")
        private List<String> trustedRootCaNames;

        @SerializedName("trusted_server_names")
        private List<String> trustedServerNames;

        @SerializedName("wifi_eap_peap_apply_link")
        private String wifiPeapApplyLink;

        @SerializedName("wifi_prompt")
        private WifiPrompt wifiPrompt;

        /**
         * One network entry. isHide is primitive, so an entry without is_hide reads as not hidden.
         */
        public static final class SSID implements Serializable {

            @SerializedName("is_hide")
            private boolean isHide;

            @SerializedName("name")
            private String name;

            @SerializedName("type")
            private String type;

            public final String getName() {
                return this.name;
            }

            public final String getType() {
                return this.type;
            }

            public final boolean isHide() {
                return this.isHide;
            }

            public final void setHide(boolean isHide) {
                this.isHide = isHide;
            }

            public final void setName(String name) {
                this.name = name;
            }

            public final void setType(String type) {
                this.type = type;
            }
        }

        public final String getAccount() {
            return this.account;
        }

        public final String getAdminUserName() {
            return this.adminUserName;
        }

        public final String getBackupSsid() {
            return this.backupSsid;
        }

        public final String getCertDomainName() {
            return this.certDomainName;
        }

        public final WifiCertRequestInfoBean getCsrInfo() {
            return this.csrInfo;
        }

        /**
         * Chooses by hidePassword. True returns Wireguard.aesCFBDecrypt(password); false returns
         * password unchanged, so hidePassword false with password "abc" yields "abc" and never
         * calls the helper. The result is computed again on each call and is not cached.
         */
        public final String getDecryptPassword() {
            return this.hidePassword ? Wireguard.aesCFBDecrypt(this.password) : this.password;
        }

        public final Boolean getEnable() {
            return this.enable;
        }

        public final boolean getHidePassword() {
            return this.hidePassword;
        }

        /**
         * Returns the stored value even when hidePassword is set; getDecryptPassword gives the
         * decrypted form.
         */
        public final String getPassword() {
            return this.password;
        }

        public final List<String> getRemoveSsidList() {
            return this.removeSsidList;
        }

        public final List<SSID> getSsidList() {
            return this.ssidList;
        }

        public final int getStatus() {
            return this.status;
        }

        public final List<String> getSupportAuthTypes() {
            return this.supportAuthTypes;
        }

        public final List<String> getTrustedRootCaNames() {
            return this.trustedRootCaNames;
        }

        public final List<String> getTrustedServerNames() {
            return this.trustedServerNames;
        }

        public final String getWifiPeapApplyLink() {
            return this.wifiPeapApplyLink;
        }

        public final WifiPrompt getWifiPrompt() {
            return this.wifiPrompt;
        }

        public final void setAccount(String account) {
            this.account = account;
        }

        public final void setAdminUserName(String adminUserName) {
            this.adminUserName = adminUserName;
        }

        public final void setBackupSsid(String backupSsid) {
            this.backupSsid = backupSsid;
        }

        public final void setCertDomainName(String certDomainName) {
            this.certDomainName = certDomainName;
        }

        public final void setCsrInfo(WifiCertRequestInfoBean csrInfo) {
            this.csrInfo = csrInfo;
        }

        public final void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public final void setHidePassword(boolean hidePassword) {
            this.hidePassword = hidePassword;
        }

        public final void setPassword(String password) {
            this.password = password;
        }

        public final void setRemoveSsidList(List<String> removeSsidList) {
            this.removeSsidList = removeSsidList;
        }

        public final void setSsidList(List<SSID> ssidList) {
            this.ssidList = ssidList;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setSupportAuthTypes(List<String> supportAuthTypes) {
            this.supportAuthTypes = supportAuthTypes;
        }

        public final void setTrustedRootCaNames(List<String> trustedRootCaNames) {
            this.trustedRootCaNames = trustedRootCaNames;
        }

        public final void setTrustedServerNames(List<String> trustedServerNames) {
            this.trustedServerNames = trustedServerNames;
        }

        public final void setWifiPeapApplyLink(String wifiPeapApplyLink) {
            this.wifiPeapApplyLink = wifiPeapApplyLink;
        }

        public final void setWifiPrompt(WifiPrompt wifiPrompt) {
            this.wifiPrompt = wifiPrompt;
        }
    }

    /**
     * Prompt texts, content and contentDiscon, together with tellWifiState, a boxed flag that
     * stays null when the key is absent.
     */
    public static final class WifiPrompt implements Serializable {

        @SerializedName("content")
        private String content;

        @SerializedName("content_discon")
        private String contentDiscon;

        @SerializedName("tell_wifi_state")
        private Boolean tellWifiState;

        public final String getContent() {
            return this.content;
        }

        public final String getContentDiscon() {
            return this.contentDiscon;
        }

        public final Boolean getTellWifiState() {
            return this.tellWifiState;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setContentDiscon(String contentDiscon) {
            this.contentDiscon = contentDiscon;
        }

        public final void setTellWifiState(Boolean tellWifiState) {
            this.tellWifiState = tellWifiState;
        }
    }
}
