/*
 * Holds a tenant's settings as Gson reads them from JSON, with each field bound to a snake_case
 * key by @SerializedName. The top-level bean carries flags, a password length and three nested
 * objects: PasswordRule for character classes, SelfHelp grouping three SelfHelpItem entries, and
 * SigningConfig with a list of SigningConfigRuler rules plus a string-keyed map of rules. Nothing
 * here validates or derives values, and each getter returns the stored field, so keys missing from
 * the JSON leave objects null, booleans false and ints 0. Every nested type implements
 * Serializable, so the whole tree can be serialized as one object.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.StringBuilderUtils;

public final class TenantConfigBean implements Serializable {
    @SerializedName("admin_domain")
    private String adminDomain;
    @SerializedName("mfa_editable")
    private boolean mfaEditable;
    @SerializedName("mobile_disable")
    private boolean mobileDisable;
    @SerializedName("password_disable")
    private boolean passwordDisable;
    /**
     * Plain int, so an absent password_length reads as 0 and callers cannot tell a missing value
     * from an explicit zero.
     */
    @SerializedName("password_length")
    private int passwordLength;
    @SerializedName("password_rule")
    private PasswordRule passwordRule;
    @SerializedName("self_help")
    private SelfHelp selfHelp;
    @SerializedName("signing_config")
    private SigningConfig signingConfig;

    public final String getAdminDomain() {
        return this.adminDomain;
    }

    public final boolean getMfaEditable() {
        return this.mfaEditable;
    }

    public final boolean getMobileDisable() {
        return this.mobileDisable;
    }

    public final boolean getPasswordDisable() {
        return this.passwordDisable;
    }

    public final int getPasswordLength() {
        return this.passwordLength;
    }

    public final PasswordRule getPasswordRule() {
        return this.passwordRule;
    }

    public final SelfHelp getSelfHelp() {
        return this.selfHelp;
    }

    public final SigningConfig getSigningConfig() {
        return this.signingConfig;
    }

    public final void setAdminDomain(String adminDomain) {
        this.adminDomain = adminDomain;
    }

    public final void setMfaEditable(boolean mfaEditable) {
        this.mfaEditable = mfaEditable;
    }

    public final void setMobileDisable(boolean mobileDisable) {
        this.mobileDisable = mobileDisable;
    }

    public final void setPasswordDisable(boolean passwordDisable) {
        this.passwordDisable = passwordDisable;
    }

    public final void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
    }

    public final void setPasswordRule(PasswordRule passwordRule) {
        this.passwordRule = passwordRule;
    }

    public final void setSelfHelp(SelfHelp selfHelp) {
        this.selfHelp = selfHelp;
    }

    public final void setSigningConfig(SigningConfig signingConfig) {
        this.signingConfig = signingConfig;
    }

    /**
     * Password character-class switches, one boolean per class, each false unless the JSON sets
     * it.
     */
    public static final class PasswordRule implements Serializable {
        @SerializedName("case")
        private boolean case_;
        @SerializedName("digits")
        private boolean digits;
        @SerializedName("lower")
        private boolean lower;
        @SerializedName("specials")
        private boolean specials;
        @SerializedName("upper")
        private boolean upper;

        public final boolean getCase() {
            return this.case_;
        }

        public final boolean getDigits() {
            return this.digits;
        }

        public final boolean getLower() {
            return this.lower;
        }

        public final boolean getSpecials() {
            return this.specials;
        }

        public final boolean getUpper() {
            return this.upper;
        }

        public final void setCase(boolean case_) {
            this.case_ = case_;
        }

        public final void setDigits(boolean digits) {
            this.digits = digits;
        }

        public final void setLower(boolean lower) {
            this.lower = lower;
        }

        public final void setSpecials(boolean specials) {
            this.specials = specials;
        }

        public final void setUpper(boolean upper) {
            this.upper = upper;
        }

        /**
         * Prints the flags in the order case, digits, lower, upper, specials, which differs from
         * the field order. It then passes the builder, specials and the closing brace to
         * StringBuilderUtils.appendBooleanAndClose to finish the string.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("PasswordRule{case=");
            builder.append(case_);
            builder.append(", digits=");
            builder.append(digits);
            builder.append(", lower=");
            builder.append(lower);
            builder.append(", upper=");
            builder.append(upper);
            builder.append(", specials=");
            return StringBuilderUtils.appendBooleanAndClose(builder, specials, '}');
        }
    }

    /**
     * Groups three self-service entries. Any of them may be null when its key is absent, so each
     * must be checked on its own.
     */
    public static final class SelfHelp implements Serializable {
        @SerializedName("mobile")
        private SelfHelpItem mobile;
        @SerializedName("passkey")
        private SelfHelpItem passkey;
        @SerializedName("password")
        private SelfHelpItem password;

        public final SelfHelpItem getMobile() {
            return this.mobile;
        }

        public final SelfHelpItem getPasskey() {
            return this.passkey;
        }

        public final SelfHelpItem getPassword() {
            return this.password;
        }

        public final void setMobile(SelfHelpItem mobile) {
            this.mobile = mobile;
        }

        public final void setPasskey(SelfHelpItem passkey) {
            this.passkey = passkey;
        }

        public final void setPassword(SelfHelpItem password) {
            this.password = password;
        }
    }

    /**
     * One self-service option: whether it is enabled, whether MFA is skipped, and MFA types given
     * both as a single string (mfa_type) and as a list (mfa_types). The two are stored
     * independently, and nothing here reconciles them.
     */
    public static final class SelfHelpItem implements Serializable {
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("mfa_type")
        private String mfaType;
        /**
         * getMfaTypes returns this same list instance, so a caller that changes the list changes
         * what this bean holds.
         */
        @SerializedName("mfa_types")
        private ArrayList<String> mfaTypes;
        @SerializedName("skip_mfa")
        private boolean skipMfa;

        public final boolean getEnable() {
            return this.enable;
        }

        public final String getMfaType() {
            return this.mfaType;
        }

        public final ArrayList<String> getMfaTypes() {
            return this.mfaTypes;
        }

        public final boolean getSkipMfa() {
            return this.skipMfa;
        }

        public final void setEnable(boolean enable) {
            this.enable = enable;
        }

        public final void setMfaType(String mfaType) {
            this.mfaType = mfaType;
        }

        public final void setMfaTypes(ArrayList<String> mfaTypes) {
            this.mfaTypes = mfaTypes;
        }

        public final void setSkipMfa(boolean skipMfa) {
            this.skipMfa = skipMfa;
        }
    }

    /**
     * Request-signing settings: an enable flag, a list of algorithm names, a list of rules, and
     * rulesMap, a lookup from a string key to a rule.
     */
    public static final class SigningConfig implements Serializable {
        @SerializedName("algorithms")
        private ArrayList<String> algorithms;
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("rules")
        private ArrayList<SigningConfigRuler> rules;
        /**
         * Starts as an empty map, not null. Nothing in this class fills it from rules, so any
         * lookup returns null until a caller populates it.
         */
        private HashMap<String, SigningConfigRuler> rulesMap = new HashMap<>();

        public final ArrayList<String> getAlgorithms() {
            return this.algorithms;
        }

        public final boolean getEnable() {
            return this.enable;
        }

        public final ArrayList<SigningConfigRuler> getRules() {
            return this.rules;
        }

        public final HashMap<String, SigningConfigRuler> getRulesMap() {
            return this.rulesMap;
        }

        public final void setAlgorithms(ArrayList<String> algorithms) {
            this.algorithms = algorithms;
        }

        public final void setEnable(boolean enable) {
            this.enable = enable;
        }

        public final void setRules(ArrayList<SigningConfigRuler> rules) {
            this.rules = rules;
        }

        /**
         * Throws on null through Intrinsics.checkNotNullParameter, so this setter can never
         * replace the map with null.
         */
        public final void setRulesMap(HashMap<String, SigningConfigRuler> rulesMap) {
            Intrinsics.checkNotNullParameter(rulesMap, "<set-?>");
            this.rulesMap = rulesMap;
        }

        /**
         * Lists enable, algorithms, rules and rulesMap. The lists and the map print through their
         * own toString, so each rule appears in SigningConfigRuler's format. A fresh instance
         * prints SigningConfig(enable=false, algorithms=null, rules=null, rulesMap={}).
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("SigningConfig(enable=");
            builder.append(enable);
            builder.append(", algorithms=");
            builder.append(algorithms);
            builder.append(", rules=");
            builder.append(rules);
            builder.append(", rulesMap=");
            builder.append(rulesMap);
            builder.append(')');
            return builder.toString();
        }
    }

    /**
     * One signing rule: the URLs it covers, whether signing is on, an int of signing input
     * parameters and an int maximum time desync. Both ints read 0 when absent.
     */
    public static final class SigningConfigRuler implements Serializable {
        @SerializedName("enable_signing")
        private boolean enableSigning;
        @SerializedName("max_time_desync")
        private int maxTimeDesync;
        @SerializedName("signing_input_params")
        private int signingInputParams;
        @SerializedName("urls")
        private ArrayList<String> urls;

        public final boolean getEnableSigning() {
            return this.enableSigning;
        }

        public final int getMaxTimeDesync() {
            return this.maxTimeDesync;
        }

        public final int getSigningInputParams() {
            return this.signingInputParams;
        }

        public final ArrayList<String> getUrls() {
            return this.urls;
        }

        public final void setEnableSigning(boolean enableSigning) {
            this.enableSigning = enableSigning;
        }

        public final void setMaxTimeDesync(int maxTimeDesync) {
            this.maxTimeDesync = maxTimeDesync;
        }

        public final void setSigningInputParams(int signingInputParams) {
            this.signingInputParams = signingInputParams;
        }

        public final void setUrls(ArrayList<String> urls) {
            this.urls = urls;
        }

        /**
         * Prints urls, enableSigning and signingInputParams. It then hands the builder,
         * maxTimeDesync and the closing parenthesis to StringBuilderUtils.appendIntAndClose to
         * finish the text.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("SigningConfigRuler(urls=");
            builder.append(urls);
            builder.append(", enableSigning=");
            builder.append(enableSigning);
            builder.append(", signingInputParams=");
            builder.append(signingInputParams);
            builder.append(", maxTimeDesync=");
            return StringBuilderUtils.appendIntAndClose(builder, maxTimeDesync, ')');
        }
    }
}
