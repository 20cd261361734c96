/*
 * Gson holder for one trust-result flag, has_redundant_cert; as a primitive boolean it reads as
 * false whenever the key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class BYODTrustResultBean {
    @SerializedName("has_redundant_cert")
    private boolean hasRedundantCert;

    public final boolean getHasRedundantCert() {
        return this.hasRedundantCert;
    }

    public final void setHasRedundantCert(boolean hasRedundantCert) {
        this.hasRedundantCert = hasRedundantCert;
    }
}
