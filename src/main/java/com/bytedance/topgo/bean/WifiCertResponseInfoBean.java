/*
 * Holds a certificate response: the chain and root certificate as strings plus a numeric
 * certificate id, read by Gson and serializable by Java.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class WifiCertResponseInfoBean implements Serializable {
  /**
   * Fixed serialization id; changing it makes previously serialized instances fail to deserialize
   * with InvalidClassException.
   */
  private static final long serialVersionUID = -8157683531773034690L;

  public static final Companion Companion = new Companion(null);

  @SerializedName("cert_chain")
  private String cert_chain;
  /**
   * Reads as 0 when cert_id is missing from the JSON.
   */
  @SerializedName("cert_id")
  private int cert_id;
  @SerializedName("root_cert")
  private String root_cert;

  public final String getCert_chain() {
    return cert_chain;
  }
  public final int getCert_id() {
    return cert_id;
  }
  public final String getRoot_cert() {
    return root_cert;
  }
  public final void setCert_chain(String cert_chain) {
    this.cert_chain = cert_chain;
  }
  public final void setCert_id(int cert_id) {
    this.cert_id = cert_id;
  }
  public final void setRoot_cert(String root_cert) {
    this.root_cert = root_cert;
  }
  @Override
  public String toString() {
    // Prints root_cert before cert_chain, unlike the field order, and shows null strings as
    // 'null'.
    return (new StringBuilder()).append("WifiCertResponseInfoBean{root_cert='").append(root_cert).append('\'').append(", cert_chain='").append(cert_chain).append('\'').append(", cert_id=").append(cert_id).append('}').toString();
  }

  /**
   * Companion with no members; the marker constructor delegates to the private one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}

  }
}
