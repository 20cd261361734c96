/*
 * Gson target for a report response, whose JSON key identities is read into a plain string field.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class VpnReportResultBean {
    @SerializedName("identities")
    private String identities;

    public final String getIdentities() {
        return identities;
    }

    public final void setIdentities(String identities) {
        this.identities = identities;
    }

}
