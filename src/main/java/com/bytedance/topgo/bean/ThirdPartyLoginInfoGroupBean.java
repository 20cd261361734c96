/*
 * Pairs a list of third-party login options with the current code verifier string. authInfo starts
 * null, while currentCodeVerifier starts empty. Its setter throws on null, so the initializer and
 * setter keep it non-null.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;


public final class ThirdPartyLoginInfoGroupBean {
    private List<ThirdPartyLoginInfoBean> authInfo;
    private String currentCodeVerifier = "";

    public final List<ThirdPartyLoginInfoBean> getAuthInfo() {
        return this.authInfo;
    }

    public final String getCurrentCodeVerifier() {
        return this.currentCodeVerifier;
    }

    public final void setAuthInfo(List<ThirdPartyLoginInfoBean> authInfo) {
        this.authInfo = authInfo;
    }

    public final void setCurrentCodeVerifier(String currentCodeVerifier) {
        Intrinsics.checkNotNullParameter(currentCodeVerifier, "<set-?>");
        this.currentCodeVerifier = currentCodeVerifier;
    }
}
