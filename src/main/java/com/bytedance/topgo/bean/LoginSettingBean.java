/*
 * Carries the login-page settings sent by the server: which login methods are switched on (the
 * login_enable switch, LDAP, mobile auth, passkey), the account and verify types, the method
 * order, forgot-password behaviour and admin details. The class and its nested Admin and
 * ForgetPassword types all implement Serializable, so the whole object graph can be serialized.
 * isV1Login is the only logic and checks the login version string.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


public class LoginSettingBean implements Serializable {
    @SerializedName("login_icon")
    public String loginIcon;
    @SerializedName("login_name")
    public String loginName;
    /**
     * The JSON key login_enable lands in enableCorplink; renaming the field keeps working only
     * while the annotation still names login_enable.
     */
    @SerializedName("login_enable")
    public boolean enableCorplink;
    @SerializedName("login_account")
    public ArrayList<String> loginAccount;
    @SerializedName("login_userid_name")
    public String loginUserIdName;
    @SerializedName("login_verify_type")
    public ArrayList<String> loginVerifyType;
    @SerializedName("login_enable_ldap")
    public boolean enableLdap;
    @SerializedName("login_ldap_name")
    public String loginLdapName;
    @SerializedName("login_orders")
    public ArrayList<String> loginOrders;
    @SerializedName("forget_password")
    public ForgetPassword forgetPassword;
    /**
     * Starts false, so an object built without this key keeps the switch off.
     */
    @SerializedName("forget_password_switch")
    public boolean forgetPasswordEnable = false;
    @SerializedName("forget_password_hint")
    public String forgetPasswordHint;
    @SerializedName("login_version")
    public String loginVersion;
    @SerializedName("admin")
    public Admin admin;
    @SerializedName("mobile_auth_enabled")
    public boolean mobileAuthEnabled;
    @SerializedName("passkey_enabled")
    public boolean passkeyEnabled;

    public static final String LOGIN_VERSION_V1 = "v1";

    /**
     * The constant is the receiver, so a null loginVersion returns false instead of throwing; only
     * the exact, case-sensitive "v1" returns true, and "V1" or "v2" give false.
     */
    public boolean isV1Login() {
        return LOGIN_VERSION_V1.equals(loginVersion);
    }

    /**
     * Only name is public; the other fields are package-private and can be read only from inside
     * this package.
     */
    public static class Admin implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("full_name")
        public String name;
        @SerializedName("department_id")
        int departmentID;
        @SerializedName("department_path")
        String department;
        @SerializedName("avatar")
        String avatar;
        @SerializedName("email")
        String email;
        @SerializedName("mobile")
        String mobile;
        @SerializedName("status")
        int status;
    }

    public static class ForgetPassword implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("link")
        public String link;
        @SerializedName("hint")
        public String hint;
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("mfa_types")
        public ArrayList<String> mfaTypes;
        @SerializedName("ldap_link")
        public String ldapLink;

        /**
         * Named values for the type field; compare type against these with equals, since it is a
         * plain String.
         */
        public static final String TYPE_TIPS = "tips";
        public static final String TYPE_LINK = "link";
        public static final String TYPE_RESET = "reset";

    }

}
