package com.bytedance.topgo.bean;

import unnamed.JsonKey;

/**
 * Stays false when has_redundant_cert is missing from the JSON, because that is the primitive
 * default.
 */
public final class BYODTrustResultBean {
    @JsonKey("has_redundant_cert")
    private boolean hasRedundantCert;

    public final boolean getHasRedundantCert() {
        return this.hasRedundantCert;
    }

    public final void setHasRedundantCert(boolean hasRedundantCert) {
        this.hasRedundantCert = hasRedundantCert;
    }
}
