/*
 * Holds the server's reply to a RADIUS-based login, filled from JSON by Gson through the
 * SerializedName keys. It carries the outcome string, an optional next step that reuses
 * LoginV2Result's next-step type, and whether a challenge or MFA is still required. It also holds
 * the contact details, the allowed MFA methods and an OTP URL. Callers only read and write it
 * through the accessors, and it has no logic of its own.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class LoginByRadiusResult {
    @SerializedName("result")
    private String result;

    @SerializedName("next")
    private LoginV2Result.LoginV2NextBean next;

    /**
     * Boxed Boolean, so a reply without this key leaves it null rather than false.
     */
    @SerializedName("is_challenge_needed")
    private Boolean isChallengeNeeded;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("is_mfa_needed")
    private Boolean isMfaNeeded;

    @SerializedName("mfa_methods")
    private List<String> mfaMethods;

    @SerializedName("otp_url")
    private String otpUrl;

    public final String getEmail() {
        return this.email;
    }

    public final List<String> getMfaMethods() {
        return this.mfaMethods;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final LoginV2Result.LoginV2NextBean getNext() {
        return this.next;
    }

    public final String getOtpUrl() {
        return this.otpUrl;
    }

    public final String getResult() {
        return this.result;
    }

    /**
     * Returns the boxed flag unchanged, so the result can be null; unboxing it straight into a
     * boolean throws NullPointerException when the key was absent.
     */
    public final Boolean isChallengeNeeded() {
        return this.isChallengeNeeded;
    }

    /**
     * Same null rule as isChallengeNeeded: a missing is_mfa_needed key gives null, not false.
     */
    public final Boolean isMfaNeeded() {
        return this.isMfaNeeded;
    }

    public final void setChallengeNeeded(Boolean isChallengeNeeded) {
        this.isChallengeNeeded = isChallengeNeeded;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMfaMethods(List<String> mfaMethods) {
        this.mfaMethods = mfaMethods;
    }

    public final void setMfaNeeded(Boolean isMfaNeeded) {
        this.isMfaNeeded = isMfaNeeded;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setNext(LoginV2Result.LoginV2NextBean next) {
        this.next = next;
    }

    public final void setOtpUrl(String otpUrl) {
        this.otpUrl = otpUrl;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
