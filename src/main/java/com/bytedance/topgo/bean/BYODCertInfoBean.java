/*
 * Gson holder for certificate data: leaf certificate, root certificate, certificate chain and
 * certificate id, each a string bound to its snake_case JSON key by @SerializedName. Absent keys
 * leave fields null, and nothing here parses or checks the certificate text.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class BYODCertInfoBean {
    @SerializedName("leaf_cert")
    private String leafCert;

    @SerializedName("root_cert")
    private String rootCert;

    @SerializedName("cert_id")
    private String certId;

    @SerializedName("cert_chain")
    private String certChain;

    public final String getCertChain() {
        return this.certChain;
    }

    public final String getCertId() {
        return this.certId;
    }

    public final String getLeafCert() {
        return this.leafCert;
    }

    public final String getRootCert() {
        return this.rootCert;
    }

    public final void setCertChain(String certChain) {
        this.certChain = certChain;
    }

    public final void setCertId(String certId) {
        this.certId = certId;
    }

    public final void setLeafCert(String leafCert) {
        this.leafCert = leafCert;
    }

    public final void setRootCert(String rootCert) {
        this.rootCert = rootCert;
    }
}
