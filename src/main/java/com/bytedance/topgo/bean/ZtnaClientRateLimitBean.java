/*
 * Holds a client rate-limit policy read from JSON. It has an enable flag, a policy id and type, rx
 * and tx values, and a nested ZtnaClientRateLimitLogReportBean for log reporting. Every numeric
 * and flag field is primitive, so a missing key reads as 0 or false; logReport stays null when it
 * is absent. Setters store values as given, with no range checks.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class ZtnaClientRateLimitBean implements Serializable {

    @SerializedName("enable")
    private boolean enable;

    /**
     * Null when the key is absent, so readers must check it before calling its getters.
     */
    @SerializedName("log_report")
    private ZtnaClientRateLimitLogReportBean logReport;

    @SerializedName("policy_id")
    private int policyId;

    /**
     * No constants name the policyType values here; it is stored as the raw int that was sent.
     */
    @SerializedName("policy_type")
    private int policyType;

    /**
     * rx and tx are stored as sent; this class sets no unit for them and does not compare them.
     */
    @SerializedName("rx")
    private int rx;

    @SerializedName("tx")
    private int tx;

    public final boolean getEnable() {
        return this.enable;
    }

    public final ZtnaClientRateLimitLogReportBean getLogReport() {
        return this.logReport;
    }

    public final int getPolicyId() {
        return this.policyId;
    }

    public final int getPolicyType() {
        return this.policyType;
    }

    public final int getRx() {
        return this.rx;
    }

    public final int getTx() {
        return this.tx;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setLogReport(ZtnaClientRateLimitLogReportBean logReport) {
        this.logReport = logReport;
    }

    public final void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public final void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public final void setRx(int rx) {
        this.rx = rx;
    }

    public final void setTx(int tx) {
        this.tx = tx;
    }
}
