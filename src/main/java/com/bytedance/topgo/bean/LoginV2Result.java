/*
 * Models the reply of the second-version login API: a result string plus an optional next step
 * that tells the client what to do after login. The ACTION_ constants name values for the next
 * step's action, and the LINK_ constants name values for its link. LoginV2NextBean holds the
 * step's details (skip flag, auth methods, contact info, password rule, link, passkey id). Its
 * excludeNotSupportAuth method drops auth methods outside a fixed set. The same next-step type is
 * reused by LoginByRadiusResult.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Iterator;


public final class LoginV2Result {

    @SerializedName("next")
    private LoginV2NextBean next;

    @SerializedName("result")
    private String result;

    /**
     * Holds no state; all constants live directly on the outer class.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Action names are compared as exact, case-sensitive strings, so they must match the server's
     * spelling.
     */
    public static final String ACTION_GOTO_LINK = "GoToLink";
    public static final String ACTION_CHANGE_INIT_PASSWORD = "ChangeInitPassword";
    public static final String ACTION_ALREADY_ACTIVATION = "AlreadyActivation";
    public static final String ACTION_OPEN_WEBVIEW = "OpenWebview";
    public static final String ACTION_2FA = "2FA";
    public static final String ACTION_COMPLETE_USER_INFO = "CompleteUserInfo";
    public static final String ACTION_RADIUS_CHALLENGE = "RadiusChallenge";
    public static final String ACTION_FORGET_PASSWORD = "ForgetPassword";

    /**
     * Values for LoginV2NextBean's link field.
     */
    public static final String LINK_LOGIN_PAGE = "LoginPage";
    public static final String LINK_HOME = "/";

    public static final class LoginV2NextBean {
        @SerializedName("can_skip")
        private boolean canSkip;

        @SerializedName("action")
        private String action;

        @SerializedName("auth_list")
        private ArrayList<String> authList;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("email")
        private String email;

        @SerializedName("password_rule")
        private PasswordRuleBean passwordRule;

        @SerializedName("link")
        private String link;

        @SerializedName("passkey_uid")
        private String passkeyUid;

        /**
         * Returns true for any value other than the five names email, mobile, password, otp and
         * passkey; areEqual is null-safe, so the check itself never throws. For example "sms"
         * gives true and "otp" gives false.
         */
        private final boolean isAuthNotSupport(String auth) {
            return !(Intrinsics.areEqual(auth, "email") || Intrinsics.areEqual(auth, "mobile") || Intrinsics.areEqual(auth, "password") || Intrinsics.areEqual(auth, "otp") || Intrinsics.areEqual(auth, "passkey"));
        }

        /**
         * Prunes authList in place through the iterator; calling list.remove inside a for-each
         * would throw ConcurrentModificationException. The list returned by getAuthList is the
         * same object, so holders of it see the change. A null list is left alone, and removing
         * every entry leaves an empty list, not null. Example: ["password","sms","otp"] becomes
         * ["password","otp"].
         */
        public final void excludeNotSupportAuth() {
            ArrayList<String> authList = this.authList;
            if (authList != null) {
                Iterator<String> iterator = authList.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    // Throws if the list holds a null entry, so the loop stops there instead of
                    // removing that entry.
                    Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                    if (isAuthNotSupport(next)) {
                        iterator.remove();
                    }
                }
            }
        }

        public final String getAction() {
            return this.action;
        }

        public final ArrayList<String> getAuthList() {
            return this.authList;
        }

        /**
         * Primitive, so a reply without can_skip reads as false.
         */
        public final boolean getCanSkip() {
            return this.canSkip;
        }

        public final String getEmail() {
            return this.email;
        }

        public final String getLink() {
            return this.link;
        }

        public final String getMobile() {
            return this.mobile;
        }

        public final String getPasskeyUid() {
            return this.passkeyUid;
        }

        public final PasswordRuleBean getPasswordRule() {
            return this.passwordRule;
        }

        public final void setAction(String action) {
            this.action = action;
        }

        public final void setAuthList(ArrayList<String> authList) {
            this.authList = authList;
        }

        public final void setCanSkip(boolean canSkip) {
            this.canSkip = canSkip;
        }

        public final void setEmail(String email) {
            this.email = email;
        }

        public final void setLink(String link) {
            this.link = link;
        }

        public final void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public final void setPasskeyUid(String passkeyUid) {
            this.passkeyUid = passkeyUid;
        }

        public final void setPasswordRule(PasswordRuleBean passwordRule) {
            this.passwordRule = passwordRule;
        }

        /**
         * Nested passwordRule prints through PasswordRuleBean's own toString.
         */
        @Override
        public String toString() {
            return "LoginV2NextBean(action=" + this.action + ", canSkip=" + this.canSkip + ", authList=" + this.authList + ", mobile=" + this.mobile + ", email=" + this.email + ", passwordRule=" + this.passwordRule + ", link=" + this.link + ", passkeyUid=" + this.passkeyUid + ')';
        }
    }

    public final LoginV2NextBean getNext() {
        return this.next;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setNext(LoginV2NextBean next) {
        this.next = next;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LoginV2Result(result=" + this.result + ", next=" + this.next + ')';
    }

    /**
     * Empty holder with a private no-arg constructor; the public overload only forwards to it.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
