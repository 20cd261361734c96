/*
 * Gson holder for two flags about an applied certificate and a guest Wi-Fi guide. The flags start
 * from different defaults when their keys are absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class CertAppliedBean {
    @SerializedName("has_applied_cert")
    private boolean hasAppliedCert = true;

    @SerializedName("show_guest_wifi_guide")
    private boolean showGuestWifiGuide;

    public final boolean getHasAppliedCert() {
        return this.hasAppliedCert;
    }

    public final boolean getShowGuestWifiGuide() {
        return this.showGuestWifiGuide;
    }

    public final void setHasAppliedCert(boolean hasAppliedCert) {
        this.hasAppliedCert = hasAppliedCert;
    }

    public final void setShowGuestWifiGuide(boolean showGuestWifiGuide) {
        this.showGuestWifiGuide = showGuestWifiGuide;
    }
}
